/*
 * Wraps a list of NearByWorkerInfo, the nested static class of plain fields with getters and
 * setters, so a single object holds the whole list.
 */
package com.obdator.lexiu.entity.bean;

import java.util.ArrayList;

public class MainNearByWorkerInfo {

    /**
     * Declared as ArrayList rather than List, so a setter caller must pass an ArrayList; the list
     * is null until set and is stored without copying.
     */
    private ArrayList<NearByWorkerInfo> list;

    public ArrayList<NearByWorkerInfo> getList() {
        return list;
    }

    public void setList(ArrayList<NearByWorkerInfo> list) {
        this.list = list;
    }

    public static class NearByWorkerInfo {
        /**
         * feeByHour is an int, whole amounts only, and workerTypeId is an int while workerUserId
         * is a String.
         */
        private int feeByHour;
        private String gradeCode;
        /**
         * lat and lng start at 0.0, a real coordinate, so an item whose position was never set
         * looks like one placed at zero.
         */
        private double lat;
        private double lng;
        private String workerTypeName;
        private String userName;
        private int workerTypeId;
        private String workerUserId;

        public int getFeeByHour() {
            return feeByHour;
        }

        public void setFeeByHour(int feeByHour) {
            this.feeByHour = feeByHour;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getWorkerTypeName() {
            return workerTypeName;
        }

        public void setWorkerTypeName(String workerTypeName) {
            this.workerTypeName = workerTypeName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getWorkerTypeId() {
            return workerTypeId;
        }

        public void setWorkerTypeId(int workerTypeId) {
            this.workerTypeId = workerTypeId;
        }

        public String getWorkerUserId() {
            return workerUserId;
        }

        public void setWorkerUserId(String workerUserId) {
            this.workerUserId = workerUserId;
        }
    }
}
