/*
 * Holds four lists, each of its own nested bean type: repair orders, shop orders, nearby workers
 * and youlike entries. Only the outer class extends BaseEntity; the nested beans are plain static
 * classes with private fields and getters only. Any of the four lists reads null, not empty, when
 * never set, so callers must check before iterating.
 */
package com.obdator.lexiu.entity.response.discount;

import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.List;

public class MainDynamicEntity extends BaseEntity {

    private List<RepairOrderBean> repairOrder;
    private List<ShopOrderBean> shopOrder;
    private List<NearbyWorkerBean> nearbyWorker;
    private List<YoulikeBean> youlike;

    public List<RepairOrderBean> getRepairOrder() {
        return repairOrder;
    }

    public List<ShopOrderBean> getShopOrder() {
        return shopOrder;
    }

    public List<NearbyWorkerBean> getNearbyWorker() {
        return nearbyWorker;
    }

    public List<YoulikeBean> getYoulike() {
        return youlike;
    }

    /**
     * A repair order summary: a numeric status with its display statusName, crttime as a long, the
     * orderId and the workerUserName.
     */
    public static class RepairOrderBean {
        private int status;
        /**
         * A long as received; no unit or conversion is applied here.
         */
        private long crttime;
        private String orderId;
        private String workerUserName;
        private String statusName;

        public int getStatus() {
            return status;
        }

        public long getCrttime() {
            return crttime;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getWorkerUserName() {
            return workerUserName;
        }

        public String getStatusName() {
            return statusName;
        }
    }

    /**
     * Like RepairOrderBean but without a worker name and with an int mold; the two classes share
     * no base type, so code handling both must treat them separately.
     */
    public static class ShopOrderBean {
        private int status;
        private long crttime;
        private String orderId;
        private String statusName;
        /**
         * Reads zero when never set; this class defines none of the values it may take.
         */
        private int mold;

        public int getStatus() {
            return status;
        }

        public long getCrttime() {
            return crttime;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getMold() {
            return mold;
        }
    }

    /**
     * A nearby worker with position as doubles lat and lng, feeByHour as an int, gradeCode,
     * workerTypeName and workerTypeId, userName and workerUserId.
     */
    public static class NearbyWorkerBean {
        private int feeByHour;
        private String gradeCode;
        private double lat;
        private double lng;
        private String workerTypeName;
        private String userName;
        private int workerTypeId;
        private String workerUserId;

        public int getFeeByHour() {
            return feeByHour;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getWorkerTypeName() {
            return workerTypeName;
        }

        public String getUserName() {
            return userName;
        }

        public int getWorkerTypeId() {
            return workerTypeId;
        }

        public String getWorkerUserId() {
            return workerUserId;
        }
    }

    /**
     * A worker entry without position: it adds gradeName, mob and serviceNum to the worker fields,
     * and has only workerTypeId, no workerTypeName.
     */
    public static class YoulikeBean {
        private String gradeCode;
        private String gradeName;
        private int feeByHour;
        private String mob;
        private int serviceNum;
        private int workerTypeId;
        private String workerUserId;
        private String userName;

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public int getFeeByHour() {
            return feeByHour;
        }

        public String getMob() {
            return mob;
        }

        public int getServiceNum() {
            return serviceNum;
        }

        public int getWorkerTypeId() {
            return workerTypeId;
        }

        public String getWorkerUserId() {
            return workerUserId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
