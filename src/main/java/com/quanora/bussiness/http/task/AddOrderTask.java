/*
 * Builds the add-order request. The constructor stores the order fields, and getXml writes them
 * into an XmlEntity under hex_quanora_insertQuanoraRoomOrderByUserFunction with resultType json.
 * It also appends user_id and quanora_id taken from the UserInfo that App holds. It sends the same
 * fields in the same way as AddOrderAndBeginUseTask and differs only in the function name.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 下单
 * 
 */
public class AddOrderTask extends HttpTask<List<RoomInfo>> {
	
	private String area;
	
	private String total_price;
	
	private String begin_order_time;
	
	private String end_order_time;
	
	private int order_type_id;
	
	private long room_id;
	
	private String remark;
	
	private String phone_number;
	
	public AddOrderTask(String area, String total_price,
			String begin_order_time, String end_order_time, int order_type_id,
			long room_id, String phone_number, String remark) {
		this.area = area;
		this.total_price = total_price;
		this.begin_order_time = begin_order_time;
		this.end_order_time = end_order_time;
		this.order_type_id = order_type_id;
		this.room_id = room_id;
		this.remark = remark;
		this.phone_number = phone_number;
	}

	@Override
	protected String getXml() {
		String xml = null;
		try {
			// 获取代表xml的String对象
			XmlEntity xmlentity = new XmlEntity();
			String func = "hex_quanora_insertQuanoraRoomOrderByUserFunction";
			xmlentity.addGlobData("resultType", "json");
			// Every addReqData call sits between creatReqMap(func) and addReqMap(), the order in
			// which the builder is used throughout these tasks.
			xmlentity.creatReqMap(func);
			// An empty or null area, or the value "9999", omits the area field; any other string
			// is sent unchanged.
			if (!TextUtils.isEmpty(area)
					&& !"9999".equals(area)) {
				xmlentity.addReqData("area", area);
			}
			xmlentity.addReqData("total_price", total_price);
			xmlentity.addReqData("begin_order_time", begin_order_time);
			xmlentity.addReqData("end_order_time",end_order_time);
			xmlentity.addReqData("order_type_id", ""+order_type_id);
			// room_id 42 is sent as "42"; the long is never formatted with separators.
			xmlentity.addReqData("room_id", room_id+"");
			xmlentity.addReqData("remark", remark);
			xmlentity.addReqData("phone_number", phone_number);
			xmlentity.addReqData("user_id",
					""+App.getInstance().getUserInfo().getUser_id());
			xmlentity.addReqData("quanora_id",
					""+App.getInstance().getUserInfo()
							.getQuanora_id());
			xmlentity.addReqMap();
			xml = xmlentity.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

	@Override
	protected Object parser(String respData) {
		return null;
	}

}
