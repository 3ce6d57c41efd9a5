/*
 * Parcelable order record that travels between screens in an Intent extra, and the base that
 * ShipperCommentBean.DataBean extends with comment fields. writeToParcel and the Parcel
 * constructor, which CREATOR calls, must handle the same fields in the same order. Subclasses
 * append their own fields after this class's.
 */
package com.norvino.wu.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean {

    public static class DataBean implements Parcelable {
        public String SIJIID;
        public int YONGHUID;
        public String CHEZHUMING;
        public String FAHUOCHENGSHI;
        public String MUDIGANG;
        public String TIDANHAO;
        public String KAIGANGSHIJIAN;
        public String CHEXINGMING;
        public String SIJITOUXIANG;

        public DataBean() {
        }

        /**
         * A Parcel keeps no field names, only order: reading a field out of turn shifts every
         * later value, so this list must mirror writeToParcel line by line. YONGHUID is the one
         * int slot, and a null string comes back as null.
         */
        protected DataBean(Parcel in) {
            SIJIID = in.readString();
            YONGHUID = in.readInt();
            CHEZHUMING = in.readString();
            FAHUOCHENGSHI = in.readString();
            MUDIGANG = in.readString();
            TIDANHAO = in.readString();
            KAIGANGSHIJIAN = in.readString();
            CHEXINGMING = in.readString();
            SIJITOUXIANG = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(SIJIID);
            dest.writeInt(YONGHUID);
            dest.writeString(CHEZHUMING);
            dest.writeString(FAHUOCHENGSHI);
            dest.writeString(MUDIGANG);
            dest.writeString(TIDANHAO);
            dest.writeString(KAIGANGSHIJIAN);
            dest.writeString(CHEXINGMING);
            dest.writeString(SIJITOUXIANG);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
