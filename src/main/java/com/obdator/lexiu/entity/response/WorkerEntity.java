/*
 * Read-only worker record: address and position fields (addr, city, lat, lng), grade code and
 * name, feeByHour and serviceNum as ints, a msg, the userName and the ids workerTypeId and
 * workerUserId. Numbers read zero and strings null when never set, so a zero lat and lng cannot be
 * told apart from a missing position.
 */
package com.obdator.lexiu.entity.response;

public class WorkerEntity extends BaseEntity {

    private String addr;
    private String city;
    private int feeByHour;
    private String gradeCode;
    private String gradeName;
    private double lat;
    private double lng;
    private String msg;
    private int serviceNum;
    private String userName;
    private int workerTypeId;
    private String workerUserId;

    public String getAddr() {
        return addr;
    }

    public String getCity() {
        return city;
    }

    public int getFeeByHour() {
        return feeByHour;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMsg() {
        return msg;
    }

    public int getServiceNum() {
        return serviceNum;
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
