/*
 * Comment record for one order, handed to the comment detail screen through an Intent extra. It
 * reuses the order fields and parcel code of OrderBean.DataBean and appends TOKEN, PINGFEN and
 * PINGLUN after them, both when writing and when reading.
 */
package com.norvino.wu.logistics.bean;

import android.os.Parcel;

public class ShipperCommentBean {

    /** A comment on an order: the order's fields, then the comment's own. */
    public static class DataBean extends OrderBean.DataBean {
        public String TOKEN;
        public float PINGFEN;
        public String PINGLUN;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // The parent must read first, because writeToParcel writes the parent's fields first;
            // the three extra fields then follow in the same order.
            super(in);
            TOKEN = in.readString();
            PINGFEN = in.readFloat();
            PINGLUN = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(TOKEN);
            dest.writeFloat(PINGFEN);
            dest.writeString(PINGLUN);
        }

        /**
         * Redeclared so that unparcelling an object written as this class builds this class and
         * reads its extra fields; the inherited CREATOR would build a plain OrderBean.DataBean and
         * leave those fields unread.
         */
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
