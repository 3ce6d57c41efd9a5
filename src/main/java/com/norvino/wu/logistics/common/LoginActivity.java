/*
 * Retrofit declaration of the shipper lookup: a form POST of one id, answered as a ShipperBean.
 */
package com.norvino.wu.logistics.common;

import com.norvino.wu.logistics.bean.ShipperBean;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/** The login screen is not part of this app's code; here stands the shipper call that MyApplication makes through it. */
public class LoginActivity {

    /**
     * For the tests' backend to answer, the endpoint this path is appended to has to end in
     * /Bground/HZController. The id is sent as a text form field even though ShipperBean.ID is an
     * int.
     */
    public interface ShipperInfo {
        @FormUrlEncoded
        @POST("/getHuoZhuById.action")
        Observable<ShipperBean> shipperInfo(@Field("id") String id);
    }
}
