/*
 * Builds the hex_quanora_updateOrderInfoByOrderIdFunction request from a RoomOrderDetailInfo,
 * always sending the order id. Every other field is sent only when it differs from that field's
 * skip value. The constructor copies the values out, getXml turns each kept value into text, and
 * parser returns null.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomOrderDetailInfo;

import java.io.IOException;

/**
 * 通过订单id修改基本信息
 * 
 *
 */
public class UpdateOrderInfoByOrderIdFunctionTask extends HttpTask<String> {

	private final static String TAG = UpdateOrderInfoByOrderIdFunctionTask.class.getSimpleName();
	private String order_id;
	private long room_id;
	private int area;
	private String begin_order_time;
	private String end_order_time;
	private int order_type_id;
	private String phone_number;
	private String remark;
	private double total_price;

	/**
	 * Values are read once here, so later changes to info do not alter this task's request.
	 */
	public UpdateOrderInfoByOrderIdFunctionTask(RoomOrderDetailInfo info) {
		super();
		order_id = info.getOrder_id();
		room_id = info.getRoom_id();
		area = info.getArea();
		begin_order_time = info.getBegin_order_time();
		end_order_time = info.getEnd_order_time();
		order_type_id = info.getOrder_type_id();
		phone_number = info.getPhone_number();
		remark = info.getRemark();
		total_price = info.getTotal_price();
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文。
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_updateOrderInfoByOrderIdFunction");

			xml.addReqData("order_id", order_id);
			// Skip values differ by field: room_id is skipped at 0; area, order_type_id and
			// total_price at -1; the begin and end times when null or empty. phone_number and
			// remark are skipped only when null, so an empty string is still sent.
			if (room_id != 0) {
				xml.addReqData("room_id", String.valueOf(room_id));
			}
			if (area != -1) {
				xml.addReqData("area", String.valueOf(area));
			}
			if (!TextUtils.isEmpty(begin_order_time)) {
				xml.addReqData("begin_order_time", begin_order_time);
			}
			if (!TextUtils.isEmpty(end_order_time)) {
				xml.addReqData("end_order_time", end_order_time);
			}
			if (order_type_id != -1) {
				xml.addReqData("order_type_id", String.valueOf(order_type_id));
			}
			if (phone_number != null) {
				xml.addReqData("phone_number", phone_number);
			}
			if (remark != null) {
				xml.addReqData("remark", remark);
			}
			// The double is formatted by String.valueOf, so 0 is sent as "0.0" and 25 as "25.0";
			// only exactly -1.0 is left out.
			if (total_price != -1) {
				xml.addReqData("total_price", String.valueOf(total_price));
			}

			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlStr;
	}

	@Override
	protected String parser(String xml) {
		// 无需执行该方法
		return null;
	}

}
