/*
 * A list row for picking a room in the booking-amount filter: inflates its layout once and shows
 * the room name followed by a size label chosen from the area code.
 */
package com.quanora.bussiness.views.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.RoomInfo;

/**
 * 预约金额筛选包间名称ListView
 */
public class RoomNameListAdapterView extends RelativeLayout {

    private TextView mTvRoomName;

    public RoomNameListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RoomNameListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_room_name_list, this);
        mTvRoomName = (TextView) findViewById(R.id.tv_room_name);
    }

    public void refreshViews(RoomInfo roomInfo) {

        // Name and label are joined with no space, for example a name with area 2 gives name +
        // "（大包间）"; area codes outside 0 to 3 add nothing, so only the name shows.
        StringBuilder sb = new StringBuilder();
        // 包间名
        sb.append(roomInfo.getRoom_name());

        // String, "（大包间）" 包间类型, 0小包间，1中包间，2大包间，3豪包间
        switch (roomInfo.getArea()) {
            case 0:
                sb.append("（小包间）");
                break;

            case 1:
                sb.append("（中包间）");
                break;

            case 2:
                sb.append("（大包间）");
                break;

            case 3:
                sb.append("（豪包间）");
                break;

            default:
                break;
        }
        mTvRoomName.setText(sb.toString());
    }
}
