/*
 * Logs a member in over HTTP and caches the returned profile in a shared static bean.
 * getUserInformation builds a JSON body shaped as {"member":{...}}, posts it to the login endpoint
 * through the shared client from RequestServerUtil, and parses the
 * {"response":{"rcode":...,"data":...}} reply. The returned rcode is the only signal of the
 * outcome: 0 means userBean now holds the server's member fields, and any other value means it
 * does not. Callers then read LoginActivityLogic.userBean and ErrorMsgUtil.errMsg.
 */
package com.valvilio.android.logic;

import com.valvilio.android.bean.UserBean;
import com.valvilio.android.ui.Constant;
import com.valvilio.android.util.AndroidUtil;
import com.valvilio.android.util.ErrorMsgUtil;
import com.valvilio.android.util.RequestServerUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginActivityLogic {

    /**
     * Shared across all callers and created only once, on the first successful login; later
     * successes overwrite its fields in place, and failures leave the previous member's values in
     * it.
     */
    public static UserBean userBean = null;

    /**
     * Blocking network call, so it must not run on the UI thread. It returns 0 on success, the
     * server's nonzero rcode on a business error, and ErrorMsgUtil.NETWORK_ERROR on a non-200
     * status or any exception, including a missing JSON key.
     */
    public int getUserInformation(String member_email, String member_password) {
        int rcode = ErrorMsgUtil.NETWORK_ERROR;
        String postStr = RequestServerUtil.basicURL + "membersrv/login";
        HttpPost httpPost = new HttpPost(postStr);
        System.out.println("请求URL：" + RequestServerUtil.basicURL + "membersrv/login");
        httpPost.setHeader("Content-type", "application/json");
        try {
            JSONObject temp = new JSONObject();
            JSONObject member = new JSONObject();
            member.put("member_email", member_email);
            member.put("member_password", member_password);
            member.put("loginClientType", "android");
            // Constant.mainContext must already be set, or this call's failure drops into the
            // catch and the method reports a network error.
            member.put("loginClientVersion", AndroidUtil.getVersionCode(Constant.mainContext));
            temp.put("member", member);
            httpPost.setEntity(new ByteArrayEntity(temp.toString().getBytes(
                    "UTF-8")));
            // Mask the password before logging the request body
            JSONObject logged = new JSONObject(temp.toString());
            // The copy comes from re-parsing the string, so masking it changes only the logged
            // text and not the bytes already set as the entity.
            logged.getJSONObject("member").put("member_password", "******");
            System.out.println("请求内容：" + logged.toString());
            HttpClient client = RequestServerUtil.getInstance().client;
            HttpResponse httpResponse = client.execute(httpPost);
            // Cleared only after execute returns, so if the request itself throws, errMsg keeps
            // whatever the last call left in it.
            ErrorMsgUtil.errMsg = "";
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                System.out.println("服务器响应登录串：" + result);
                temp = new JSONObject(result);
                JSONObject response = temp.getJSONObject("response");
                rcode = response.getInt("rcode");
                if (rcode == 0) {
                    if (userBean == null) {
                        userBean = new UserBean();
                    }
                    JSONObject data = response.getJSONObject("data");
                    member = data.getJSONObject("member");
                    // Each of these uses get rather than opt, so one missing or mistyped member
                    // field throws; the bean is left partly updated and the method returns
                    // NETWORK_ERROR.
                    userBean.setMember_id(member.getLong("member_id"));
                    userBean.setMember_email(member.getString("member_email"));
                    userBean.setMember_mobile(member.getString("member_mobile"));
                    userBean.setMember_realname(member
                            .getString("member_realname"));
                    userBean.setMember_logincount(member
                            .getInt("member_logincount"));
                    userBean.setMember_createtime(member
                            .getString("member_createtime"));
                    userBean.setMember_group(member.getInt("member_group"));
                    userBean.setMember_type(member.getInt("member_type"));
                    System.out.println("请求成功");
                } else {
                    // optString yields an empty string when the server sends no errMsg, so callers
                    // can show it without a null check.
                    ErrorMsgUtil.errMsg = response.optString("errMsg");
                    System.out.println("业务异常：" + rcode);
                }
            } else {
                rcode = ErrorMsgUtil.NETWORK_ERROR;
                // Draining the entity releases the connection back to the shared client so later
                // requests are not blocked.
                EntityUtils.consume(httpResponse.getEntity());
                System.out.println("网络异常");
            }
        } catch (Exception e) {
            rcode = ErrorMsgUtil.NETWORK_ERROR;
        }
        return rcode;
    }

}
