/*
 * A list row for one room type: inflates its layout once and shows the dictionary item's name.
 */
package com.quanora.bussiness.views.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.DictItem;

/**
 * 包间类型ListView
 */
public class RoomTypeListAdapterView extends RelativeLayout {

    private TextView mTvRoomType;

    public RoomTypeListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RoomTypeListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_room_type_list, this);
        mTvRoomType = (TextView) findViewById(R.id.tv_room_type);
    }

    /**
     * Only the item name is shown; the rest of the DictItem is not used here.
     */
    public void refreshViews(DictItem dictItem) {
        mTvRoomType.setText(dictItem.getItem_name());
    }
}
