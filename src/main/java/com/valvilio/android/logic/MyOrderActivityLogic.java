/*
 * Fetches the member's current and old order lists over HTTP and publishes them in two static
 * lists that screens read after each call. getMyOrder and getOldOrder follow the same path: they
 * replace their list, send a GET to "membersrv/getOrders/" or "membersrv/getOldOrders/" plus the
 * page number, and read the envelope {"response":{"rcode":...,"data":{"resultList":[...]}}}. Each
 * entry in resultList becomes one OrderBean. The return value is the only signal of success, and
 * callers should check it before trusting the list contents.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.OrderBean;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivityLogic {

    /**
     * Replaced with a new empty list at the start of every getMyOrder call, so after a failed call
     * it is empty rather than null or stale; it is null only before the first call.
     */
    public static List<OrderBean> orderBeans = null;
    /**
     * Same lifecycle as orderBeans but filled by getOldOrder; the two lists never share entries.
     */
    public static List<OrderBean> oldOrderBeans = null;

    /**
     * Read only in the URL; nothing in this class changes it, so both requests always ask for page
     * 1, for example basicURL + "membersrv/getOrders/1".
     */
    private int page = 1;

    /**
     * Blocking call that returns 0 with orderBeans filled, the server's nonzero rcode with the
     * list empty, or ErrorMsgUtil.NETWORK_ERROR on a non-200 status or any exception.
     */
    public int getMyOrder() {
        // Swapping the reference before the request means a caller holding the old list keeps it
        // unchanged while this one is being filled.
        orderBeans = new ArrayList<OrderBean>();
        int rcode = ErrorMsgUtil.NETWORK_ERROR;
        String getStr = RequestServerUtil.basicURL
                + "membersrv/getOrders/";
        HttpGet httpGet = new HttpGet(getStr + page);
        System.out.println("请求URL：" + RequestServerUtil.basicURL + "membersrv/getOrders/"
                + page);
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
                JSONObject data;
                // Any nonzero rcode skips parsing entirely, so the list stays empty and no error
                // message is recorded anywhere.
                if (rcode == 0) {
                    data = response.getJSONObject("data");
                    JSONArray resultList = data.getJSONArray("resultList");
                    JSONObject order = null;
                    // If an entry throws partway through, the orders already added stay in
                    // orderBeans, but the method still returns NETWORK_ERROR from the catch.
                    for (int i = 0; i < resultList.length(); i++) {
                        order = resultList.getJSONObject(i);
                        OrderBean ob = new OrderBean();
                        ob.setMaxordercode_(order.getString("maxordercode_"));
                        ob.setOba2(order.getString("oba2"));
                        // The only optional field in the current-order mapping: a missing receiver
                        // name becomes an empty string, while every other field uses get and
                        // throws if it is absent.
                        ob.setOrderreceive_membername_(order
                                .optString("orderreceive_membername_"));
                        ob.setOrders_buytype(order.getInt("orders_buytype"));
                        ob.setOrders_code(order.getString("orders_code"));
                        ob.setOrders_createtime(order
                                .getString("orders_createtime"));
                        ob.setOrders_deliverycost(order
                                .getString("orders_deliverycost"));
                        ob.setOrders_id(order.getLong("orders_id"));
                        ob.setOrders_lastmoney(order.getString("orders_lastmoney"));
                        ob.setOrders_memberid(order.getInt("orders_memberid"));
                        ob.setOrders_paymentid(order.getInt("orders_paymentid"));
                        ob.setOrders_paymentname(order.getString("orders_paymentname"));
                        ob.setOrders_paystatus(order.getInt("orders_paystatus"));
                        ob.setOrders_status(order.getInt("orders_status"));
                        ob.setOrders_statusname(order.getString("orders_statusname"));
                        ob.setOrders_telcheck(order.getInt("orders_telcheck"));
                        ob.setOrders_totalmoney(order
                                .getString("orders_totalmoney"));
                        ob.setOrders_updateaccountid(order
                                .getInt("orders_updateaccountid"));
                        orderBeans.add(ob);
                    }
                    System.out.println("请求成功");
                } else {
                    System.out.println("业务异常：" + rcode);
                }
            } else {
                // Consuming the body releases the pooled connection in the shared client before
                // the error is returned.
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
     * Same flow as getMyOrder against the old-orders endpoint, filling oldOrderBeans; it returns
     * 0, the server's rcode, or ErrorMsgUtil.NETWORK_ERROR in the same cases.
     */
    public int getOldOrder() {
        oldOrderBeans = new ArrayList<OrderBean>();
        int rcode = ErrorMsgUtil.NETWORK_ERROR;
        String getStr = RequestServerUtil.basicURL
                + "membersrv/getOldOrders/";
        HttpGet httpGet = new HttpGet(getStr + page);
        System.out.println("请求URL：" + RequestServerUtil.basicURL + "membersrv/getOldOrders/" + page);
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
                JSONObject data;
                if (rcode == 0) {
                    data = response.getJSONObject("data");
                    JSONArray resultList = data.getJSONArray("resultList");
                    JSONObject order = null;
                    for (int i = 0; i < resultList.length(); i++) {
                        order = resultList.getJSONObject(i);
                        OrderBean ob = new OrderBean();
                        // Maps a narrower set of fields than getMyOrder: no ids, delivery cost,
                        // total money, payment id or update account, so those OrderBean properties
                        // keep their defaults for old orders.
                        ob.setMaxordercode_(order.getString("maxordercode_"));
                        ob.setOba2(order.getString("oba2"));
                        // Unlike getMyOrder, this uses getString, so an old order without a
                        // receiver name aborts parsing and the call returns NETWORK_ERROR.
                        ob.setOrderreceive_membername_(order
                                .getString("orderreceive_membername_"));
                        ob.setOrders_buytype(order.getInt("orders_buytype"));
                        ob.setOrders_code(order.getString("orders_code"));
                        ob.setOrders_createtime(order
                                .getString("orders_createtime"));
                        ob.setOrders_lastmoney(order.getString("orders_lastmoney"));
                        ob.setOrders_paymentname(order.getString("orders_paymentname"));
                        ob.setOrders_paystatus(order.getInt("orders_paystatus"));
                        ob.setOrders_status(order.getInt("orders_status"));
                        ob.setOrders_statusname(order.getString("orders_statusname"));
                        ob.setOrders_telcheck(order.getInt("orders_telcheck"));
                        oldOrderBeans.add(ob);
                    }
                    System.out.println("请求成功");
                } else {
                    System.out.println("业务异常：" + rcode);
                }
            } else {
                // Releases the connection on a non-200 reply, as in getMyOrder.
                EntityUtils.consume(httpResponse.getEntity());
                System.out.println("网络异常");
                rcode = ErrorMsgUtil.NETWORK_ERROR;
            }
        } catch (Exception e) {
            rcode = ErrorMsgUtil.NETWORK_ERROR;
        }
        return rcode;
    }

}
