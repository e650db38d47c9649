/*
 * Response type for order creation: it binds BaseResponse's payload to Data, whose order_id Gson
 * reads from the reply.
 */
package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class OrderResponse extends BaseResponse<OrderResponse.Data>{

    public class Data{
        @SerializedName("order_id")
        private String mOrderId;

        public void setOrderId(String orderId){
            this.mOrderId = orderId;
        }

        public String getOrderId(){
            return mOrderId;
        }
    }

}
