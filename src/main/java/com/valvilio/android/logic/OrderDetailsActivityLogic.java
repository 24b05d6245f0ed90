/*
 * Loads one order's full detail and cancels orders over HTTP, keeping the parsed detail in a
 * static bean for the detail screen. getOrderDetails sends a GET for an order code and reads the
 * {"response":{"rcode":...,"data":{...}}} envelope. Its data becomes OrderDetailsBean: top-level
 * totals, cart lines, suits and gifts, an Orders header from "orders" and an OrderReceive address
 * from "rvo". cancelOrderDetails posts {"orders":{"orders_code":...,"orders_cancel":...}} and
 * reports only the rcode. Both methods block and return 0 on success, the server's rcode on a
 * business error, or ErrorMsgUtil.NETWORK_ERROR.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.OrderDetailsBean;
import com.valvilio.android.bean.OrderMerchandise;
import com.valvilio.android.bean.OrderReceive;
import com.valvilio.android.bean.Orders;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsActivityLogic {

    /**
     * Replaced with a fresh bean at the start of each getOrderDetails call, so after a failure it
     * holds an empty or partly filled bean rather than the previous order.
     */
    public static OrderDetailsBean orderDetailsBean = null;

    /**
     * Parsing stops at the first required field that is missing or has the wrong type; the bean
     * keeps whatever was set up to that point and the method returns NETWORK_ERROR.
     */
    public int getOrderDetails(String orders_code) {
        orderDetailsBean = new OrderDetailsBean();
        int rcode = ErrorMsgUtil.NETWORK_ERROR;
        String getStr = RequestServerUtil.basicURL
                + "membersrv/getOrdersDetail/";
        // The code is appended to the path as given, so a value such as "123" yields basicURL +
        // "membersrv/getOrdersDetail/123".
        HttpGet httpGet = new HttpGet(getStr + orders_code);
        System.out.println("请求URL：" + RequestServerUtil.basicURL + "membersrv/getOrdersDetail/" + orders_code);
        httpGet.setHeader("Content-type", "application/json");
        try {
            HttpClient client = RequestServerUtil.getInstance().client;
            HttpResponse httpResponse = client.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("服务器响应串：" + result);
                JSONObject temp = new JSONObject(result);
                JSONObject response = temp.getJSONObject("response");
                rcode = response.getInt("rcode");
                if (rcode == 0) {
                    JSONObject data = response.getJSONObject("data");
                    // cancelOrder is optional (an empty string when absent), while the money and
                    // status fields below use get and are required.
                    orderDetailsBean.setCancelOrder(data
                            .optString("cancelOrder"));
                    orderDetailsBean
                            .setNewFullFoldMoney(data
                                    .getString("newFullFoldMoney"));
                    orderDetailsBean.setNewOrderMoney(data
                            .getString("newOrderMoney"));
                    orderDetailsBean.setNewPlasticBagsMoney(data
                            .getString("newPlasticBagsMoney"));
                    orderDetailsBean.setNewTollIncrease(data
                            .getString("newTollIncrease"));
                    orderDetailsBean.setOba2(data.getString("oba2"));
                    orderDetailsBean.setOrdersGoBack(data
                            .getString("ordersGoBack"));
                    orderDetailsBean.setOrders_deliverycost(data
                            .getString("orders_deliverycost"));
                    // These three totals are read as numbers, so a quoted numeric string such as
                    // "12.5" still converts, but a non-numeric value throws and the call fails.
                    orderDetailsBean.setOrders_lastmoney(data
                            .getDouble("orders_lastmoney"));
                    orderDetailsBean.setOrders_manj(data.getString("orders_manj"));
                    orderDetailsBean.setOrders_payment(data.getString("orders_payment"));
                    orderDetailsBean.setOrders_summoney(data.getDouble("orders_summoney"));
                    orderDetailsBean.setOrders_ticketmoney(data.getString("orders_ticketmoney"));
                    orderDetailsBean.setOrders_totalmoney(data.getDouble("orders_totalmoney"));

                    JSONArray lisCarts = null;
                    // The server may send lisCarts as an array or as a single object; when
                    // getJSONArray fails, the object is wrapped into a one-element array so the
                    // loop below handles both shapes.
                    try {
                        lisCarts = data.getJSONArray("lisCarts");
                    } catch (Exception e) {
                        lisCarts = new JSONArray();
                        // If lisCarts is missing or is neither shape, this throws out of the inner
                        // catch into the outer one, and the whole call returns NETWORK_ERROR.
                        lisCarts.put(0, data.getJSONObject("lisCarts"));
                    }

                    List<OrderMerchandise> oList = new ArrayList<OrderMerchandise>();
                    for (int i = 0; i < lisCarts.length(); i++) {
                        // Every cart field uses opt, so a missing value becomes 0 or an empty
                        // string instead of aborting the parse.
                        JSONObject lisCart = lisCarts.getJSONObject(i);
                        OrderMerchandise orderMerchandise = new OrderMerchandise();
                        orderMerchandise.setMerchandise_specinfo_(lisCart
                                .optString("merchandise_specinfo_"));
                        orderMerchandise.setMerchandise_unit_(lisCart
                                .optString("merchandise_unit_"));
                        orderMerchandise.setMerchandisegroup_id_(lisCart
                                .optLong("merchandisegroup_id_"));
                        orderMerchandise.setOrdermerchandise_count(lisCart
                                .optInt("ordermerchandise_count"));
                        orderMerchandise
                                .setOrdermerchandise_merchandiseid(lisCart
                                        .optLong("ordermerchandise_merchandiseid"));
                        orderMerchandise.setOrdermerchandise_name_(lisCart
                                .optString("ordermerchandise_name_"));
                        orderMerchandise.setOrdermerchandise_percent(lisCart
                                .optInt("ordermerchandise_percent"));
                        orderMerchandise.setOrdermerchandise_point(lisCart
                                .optInt("ordermerchandise_point"));
                        orderMerchandise.setOrdermerchandise_price(lisCart
                                .optString("ordermerchandise_price"));
                        orderMerchandise.setOrdermerchandise_status(lisCart
                                .optInt("ordermerchandise_status"));
                        orderMerchandise.setOrdermerchandise_type(lisCart
                                .optInt("ordermerchandise_type"));
                        orderMerchandise.setOtype(lisCart
                                .optInt("otype"));
                        orderMerchandise.setPicpath_(lisCart
                                .optString("picpath_"));
                        // Type 0 marks a normal cart line; gifts below get type 1, which lets a
                        // shared list of OrderMerchandise tell the two apart.
                        orderMerchandise.setMerchandise_type(0);
                        oList.add(orderMerchandise);
                    }
                    // Set even when empty, unlike suits and gifts, so getLisCarts returns a list
                    // after a successful parse.
                    orderDetailsBean.setLisCarts(oList);

                    JSONArray suits = null;
                    try {
                        // Same array-or-single-object handling as lisCarts; a missing suits key
                        // also fails the whole call.
                        suits = data.getJSONArray("suits");
                    } catch (Exception e) {
                        suits = new JSONArray();
                        suits.put(0, data.getJSONObject("suits"));
                    }
                    List<OrderDetailsBean.MerchandiseSuit> msBeans = new ArrayList<OrderDetailsBean.MerchandiseSuit>();
                    for (int i = 0; i < suits.length(); i++) {
                        JSONObject suit = suits.getJSONObject(i);
                        // MerchandiseSuit is an inner class, so each instance is bound to the
                        // current orderDetailsBean.
                        OrderDetailsBean.MerchandiseSuit ms = orderDetailsBean.new MerchandiseSuit();
                        ms.setSuit_name(suit.optString("suit_name"));
                        ms.setSuit_price(suit.optString("suit_price"));
                        ms.setOm_count_(suit.optInt("om_count_"));
                        msBeans.add(ms);
                    }

                    // With zero suits the setter is skipped, leaving the bean's suits at whatever
                    // its default is instead of an empty list.
                    if (suits.length() > 0) {
                        orderDetailsBean.setSuits(msBeans);
                    }

                    JSONArray giftsList = null;
                    try {
                        // Same array-or-single-object handling as lisCarts and suits, so the
                        // response must carry a giftsList key.
                        giftsList = data.getJSONArray("giftsList");
                    } catch (Exception e) {
                        giftsList = new JSONArray();
                        giftsList.put(0, data.getJSONObject("giftsList"));
                    }

                    List<OrderMerchandise> omBeans = new ArrayList<OrderMerchandise>();
                    for (int i = 0; i < giftsList.length(); i++) {
                        JSONObject gift = giftsList.getJSONObject(i);
                        OrderMerchandise om = new OrderMerchandise();
                        om.setMerchandise_specinfo_(gift
                                .optString("merchandise_specinfo_"));
                        om.setMerchandise_unit_(gift
                                .optString("merchandise_unit_"));
                        om.setMerchandisegroup_id_(gift
                                .optLong("merchandisegroup_id_"));
                        om.setOrdermerchandise_count(gift
                                .optInt("ordermerchandise_count"));
                        om.setOrdermerchandise_merchandiseid(gift
                                .optLong("ordermerchandise_merchandiseid"));
                        om.setOrdermerchandise_name_(gift
                                .optString("ordermerchandise_name_"));
                        om.setOrdermerchandise_percent(gift
                                .optInt("ordermerchandise_percent"));
                        om.setOrdermerchandise_point(gift
                                .optInt("ordermerchandise_point"));
                        om.setOrdermerchandise_price(gift
                                .optString("ordermerchandise_price"));
                        om.setOrdermerchandise_status(gift
                                .optInt("ordermerchandise_status"));
                        om.setOrdermerchandise_type(gift
                                .optInt("ordermerchandise_type"));
                        om.setOtype(gift
                                .optInt("otype"));
                        om.setPicpath_(gift
                                .optString("picpath_"));
                        // Type 1 marks a gift, distinguishing these entries from the type-0 cart
                        // lines built above.
                        om.setMerchandise_type(1);
                        omBeans.add(om);
                    }
                    // As with suits, an empty gift array leaves the bean's gift list unset.
                    if (giftsList.length() > 0) {
                        orderDetailsBean.setGiftsList(omBeans);
                    }


                    JSONObject order = data.getJSONObject("orders");
                    Orders orders = new Orders();
                    // Fields from the orders object use get and are required, so any missing one
                    // fails the call even after the cart, suit and gift lists have been attached.
                    orders.setMaxordercode_(order.getString("maxordercode_"));
                    orders.setOrders_buytype(order.getInt("orders_buytype"));
                    // orders_code is read as a long here, so a code with non-digit characters
                    // fails, although the request path accepts any string.
                    orders.setOrders_code(order.getLong("orders_code"));
                    orders.setOrders_createtime(order.getString("orders_createtime"));
                    // The string is parsed to double and then converted, so "12.50" becomes
                    // BigDecimal 12.5; a non-numeric string throws NumberFormatException and leads
                    // to NETWORK_ERROR.
                    orders.setOrders_floatmoney(BigDecimal.valueOf(Double.parseDouble(order.getString("orders_floatmoney"))));
                    orders.setOrders_lastmoney(BigDecimal.valueOf(Double.parseDouble(order.getString("orders_lastmoney"))));
                    orders.setOrders_paymentid(order.getString("orders_paymentid"));
                    orders.setOrders_paymentname(order.getString("orders_paymentname"));
                    orders.setOrders_paymentname_(order.getString("orders_paymentname_"));
                    // The pay-status property is filled from the orders_status key.
                    orders.setOrders_paystatus(order.getInt("orders_status"));
                    orders.setOrders_telcheck(order.getString("orders_telcheck"));
                    orders.setOrders_totalmoney(BigDecimal.valueOf(Double.parseDouble(order.getString("orders_totalmoney"))));
                    orders.setPayment_additioncost_(order.getString("payment_additioncost_"));
                    orders.setTimeo(order.getString("timeo"));
                    // Read with opt from the key "callcenterbark", so a missing value becomes an
                    // empty string.
                    orders.setOrders_callcenterbark(order.optString("callcenterbark"));
                    orderDetailsBean.setOrders(orders);

                    // The rvo object itself is required, but every field inside it is optional and
                    // defaults to 0 or an empty string.
                    JSONObject rvo = data.getJSONObject("rvo");
                    OrderReceive or = new OrderReceive();
                    or.setOrderreceive_arrivalTime(rvo.optString("orderreceive_arrivalTime"));
                    or.setOrderreceive_cityid(rvo.optInt("orderreceive_cityid"));
                    or.setOrderreceive_cityname(rvo.optString("orderreceive_cityname"));
                    or.setOrderreceive_memberaddress(rvo.optString("orderreceive_memberaddress"));
                    or.setOrderreceive_membermail(rvo.optString("orderreceive_membermail"));
                    or.setOrderreceive_membermobile(rvo.optString("orderreceive_membermobile"));
                    or.setOrderreceive_membername(rvo.optString("orderreceive_membername"));
                    or.setOrderreceive_provinceid(rvo.optLong("orderreceive_provinceid"));
                    or.setOrderreceive_provincename(rvo.optString("orderreceive_provincename"));
                    or.setOrderreceive_districtid(rvo.optInt("orderreceive_districtid"));
                    or.setOrderreceive_distictname(rvo.optString("orderreceive_distictname"));
                    or.setOrders_code(rvo.optLong("orders_code"));
                    or.setSendcommunity_name_(rvo.optString("sendcommunity_name_"));
                    orderDetailsBean.setOrderReceive(or);
                    System.out.println("请求成功");
                } else {
                    System.out.println("业务异常：" + rcode);
                }
            } else {
                // Releases the connection when the status is not 200 before the network error is
                // returned.
                EntityUtils.consume(httpResponse.getEntity());
                System.out.println("网络异常");
                rcode = ErrorMsgUtil.NETWORK_ERROR;
            }
        } catch (Exception e) {
            rcode = ErrorMsgUtil.NETWORK_ERROR;
        }
        return rcode;
    }

    /**
     * Posts the cancel request and returns only the rcode; it changes neither orderDetailsBean nor
     * the order lists, so callers must reload the detail or orders to see the change.
     */
    public int cancelOrderDetails(String orders_code, String orders_cancel) {
        int rcode = ErrorMsgUtil.NETWORK_ERROR;
        String postStr = RequestServerUtil.basicURL + "membersrv/cancelOrder";
        HttpPost httpPost = new HttpPost(postStr);
        System.out.println("请求URL：" + RequestServerUtil.basicURL + "membersrv/cancelOrder");
        httpPost.setHeader("Content-type", "application/json");
        try {
            JSONObject temp = new JSONObject();
            JSONObject orders = new JSONObject();
            orders.put("orders_code", orders_code);
            orders.put("orders_cancel", orders_cancel);
            temp.put("orders", orders);
            httpPost.setEntity(new ByteArrayEntity(temp.toString().getBytes(
                    "UTF-8")));
            // Unlike login, the body is logged whole, as it carries only the order code and cancel
            // value.
            System.out.println("请求内容：" + temp.toString());
            HttpClient client = RequestServerUtil.getInstance().client;
            HttpResponse httpResponse = client.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("服务器响应串：" + result);
                temp = new JSONObject(result);
                JSONObject response = temp.getJSONObject("response");
                // The envelope must contain a response object with an integer rcode; if either is
                // missing, the exception is caught and the method returns NETWORK_ERROR.
                rcode = response.getInt("rcode");
                if (rcode == 0) {
                    System.out.println("请求成功");
                } else {
                    System.out.println("业务异常：" + rcode);
                }
            } else {
                rcode = ErrorMsgUtil.NETWORK_ERROR;
                // Releases the pooled connection on a non-200 reply.
                EntityUtils.consume(httpResponse.getEntity());
                System.out.println("网络异常");
            }
        } catch (Exception e) {
            rcode = ErrorMsgUtil.NETWORK_ERROR;
        }
        return rcode;
    }

}
