/*
 * Sends an order request under hex_quanora_insertUsingRoomOrderByUserFunction with JSON results.
 * The constructor keeps the order fields. getXml packs them into an XmlEntity, together with the
 * current user's user_id and quanora_id taken from App.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomOrderInfo;

import java.io.IOException;

/**
 * 
 * 下单并开始计时
 * 
 */
public class AddOrderAndBeginUseTask extends HttpTask<RoomOrderInfo> {
	
	private String area;
	
	private String total_price;
	
	private String begin_order_time;
	
	private String end_order_time;
	
	private int order_type_id;
	
	private long room_id;
	
	private String remark;
	
	private String phone_number;
	
	public AddOrderAndBeginUseTask(String area, String total_price,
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
			String func = "hex_quanora_insertUsingRoomOrderByUserFunction";
			xmlentity.addGlobData("resultType", "json");
			xmlentity.creatReqMap(func);
			// area is optional: null, "" or "9999" leave the field out, while "12" is sent as is.
			if (!TextUtils.isEmpty(area)
					&& !"9999".equals(area)) {
				xmlentity.addReqData("area", area);
			}
			xmlentity.addReqData("total_price", total_price);
			xmlentity.addReqData("begin_order_time", begin_order_time);
			xmlentity.addReqData("end_order_time",end_order_time);
			// Numbers become decimal strings by concatenation; for example, order_type_id 3 gives
			// "3".
			xmlentity.addReqData("order_type_id", ""+order_type_id);
			xmlentity.addReqData("room_id", room_id+"");
			xmlentity.addReqData("remark", remark);
			xmlentity.addReqData("phone_number", phone_number);
			// getUserInfo() must not return null here, because a NullPointerException is not among
			// the caught exceptions and would propagate.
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
