/*
 * Copies server response entities into the app's display beans one field at a time, singly or
 * across whole lists, and turns a comma-separated photo string into its parts and back. The
 * methods share no state. Each list converter builds a fresh ArrayList and fills it in source
 * order, and toOrderInfoList reuses toOrderInfo for every element. Only toAddressInfoList and
 * toOrderInfoList accept a null list; the other list converters iterate the argument directly and
 * need it non-null.
 */
package com.obdator.lexiu.utils;

import android.text.TextUtils;

import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.entity.bean.OrderInfo;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.entity.response.AddressEntity;
import com.obdator.lexiu.entity.response.CommentEntity;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.WorkDetailEntity;
import com.obdator.lexiu.entity.response.WorkerEntity;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {

    /**
     * Builds a worker bean from the detail response. Unlike the list converter, it also carries
     * the prepay, system and bx fees and the total comment count, so beans built by
     * toWorkerInfoList leave those fields at WorkerInfo's defaults.
     */
    public static WorkerInfo toWorkerInfo(WorkDetailEntity detailEntity) {
        WorkerInfo workerInfo = new WorkerInfo();
        workerInfo.setAddr(detailEntity.getAddr());
        workerInfo.setCity(detailEntity.getCity());
        workerInfo.setFeeByHour(detailEntity.getFeeByHour());
        workerInfo.setGradeName(detailEntity.getGradeName());
        workerInfo.setMsg(detailEntity.getMsg());
        workerInfo.setServiceNum(detailEntity.getServiceNum());
        workerInfo.setLat(detailEntity.getLat());
        workerInfo.setLng(detailEntity.getLng());
        workerInfo.setGradeCode(detailEntity.getGradeCode());
        workerInfo.setWorkerTypeId(detailEntity.getWorkerTypeId());
        workerInfo.setUserName(detailEntity.getUserName());
        workerInfo.setTotalComment(detailEntity.getTotalComment());
        workerInfo.setWorkerUserId(detailEntity.getWorkerUserId());
        workerInfo.setPrepayFee(detailEntity.getPrepayFee());
        workerInfo.setSysFee(detailEntity.getSysFee());
        workerInfo.setBxFee(detailEntity.getBxFee());
        return workerInfo;
    }

    /**
     * Turns each list entry into a fresh WorkerInfo, keeping the order. The argument must be
     * non-null, because the for-each loop dereferences it.
     */
    public static ArrayList<WorkerInfo> toWorkerInfoList(ArrayList<WorkerEntity> workers) {
        ArrayList<WorkerInfo> workerList = new ArrayList<>();
        for(WorkerEntity workerEntity : workers) {
            WorkerInfo workerInfo = new WorkerInfo();
            workerInfo.setAddr(workerEntity.getAddr());
            workerInfo.setCity(workerEntity.getCity());
            workerInfo.setFeeByHour(workerEntity.getFeeByHour());
            workerInfo.setGradeName(workerEntity.getGradeName());
            workerInfo.setMsg(workerEntity.getMsg());
            workerInfo.setGradeCode(workerEntity.getGradeCode());
            workerInfo.setLat(workerEntity.getLat());
            workerInfo.setWorkerTypeId(workerEntity.getWorkerTypeId());
            workerInfo.setLng(workerEntity.getLng());
            workerInfo.setUserName(workerEntity.getUserName());
            workerInfo.setGradeCode(workerEntity.getGradeCode());
            workerInfo.setWorkerTypeId(workerEntity.getWorkerTypeId());
            workerInfo.setServiceNum(workerEntity.getServiceNum());
            workerInfo.setWorkerUserId(workerEntity.getWorkerUserId());
            workerList.add(workerInfo);
        }
        return workerList;
    }

    /**
     * Maps each comment to a display bean: the shown name is the entity's mob value, and the time
     * is stored as preformatted text rather than as a number.
     */
    public static ArrayList<CommentInfo> toCommentInfoList(List<CommentEntity> comments) {
        ArrayList<CommentInfo> commentInfoList = new ArrayList<>();
        for(CommentEntity commentEntity : comments) {
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.setName(commentEntity.getMob());
            commentInfo.setContent(commentEntity.getCommentContext());
            commentInfo.setScore(commentEntity.getCommentScore());
            commentInfo.setType(commentEntity.getCommentType());
            // The server time is multiplied by 1000 before formatting, so it is treated as
            // seconds; for example, 1500 becomes 1500000 ms.
            commentInfo.setTime(DateUtils.format(commentEntity.getCommentTime() * 1000L));
            commentInfoList.add(commentInfo);
        }
        return commentInfoList;
    }

    /**
     * A null input gives an empty list. showDefault is copied onto every entry, so that flag
     * applies to the whole list, while each entry's own default status comes from isIsDefault.
     */
    public static ArrayList<AddressInfo> toAddressInfoList(ArrayList<AddressEntity> addrAddressList, boolean showDefault) {
        ArrayList<AddressInfo> addressList = new ArrayList<>();
        if(addrAddressList != null)
        for(AddressEntity address : addrAddressList) {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setCustAddrId(address.getCustAddrId());
            addressInfo.setAddress(address.getAddr());
            addressInfo.setLat(address.getLat());
            addressInfo.setLng(address.getLng());
            addressInfo.setDoorNum(address.getDoorNum());
            addressInfo.setPhone(address.getLinkTel());
            addressInfo.setName(address.getLinker());
            addressInfo.setDefault(address.isIsDefault());
            addressInfo.setShowDefault(showDefault);
            addressList.add(addressInfo);
        }
        return addressList;
    }

    /**
     * Splits with String.split, which drops trailing empty pieces: "a,b," gives ["a","b"]. Null or
     * "" returns a zero-length array instead of [""].
     */
    public static String[] split(String photos) {
        if(TextUtils.isEmpty(photos)) {
            return new String[0];
        }
        return photos.split(",");
    }


    /**
     * Never returns null. A null entity yields a new OrderInfo with no fields set, so callers
     * cannot use null to detect a missing order.
     */
    public static OrderInfo toOrderInfo(OrderEntity entity){
        OrderInfo orderInfo = new OrderInfo();
        if(entity!=null){
            orderInfo.setOrderId(entity.getOrderId());
            orderInfo.setOrderNo(entity.getOrderNo());
            orderInfo.setOrderPayType(entity.getOrderPayType());
            orderInfo.setWorkerUserId(entity.getWorkerUserId());
            orderInfo.setWorkerFeeByHour(entity.getWorkerFeeByHour());
            orderInfo.setWorkerUserName(entity.getWorkerUserName());
            orderInfo.setWorkerGradeName(entity.getWorkerGradeName());
            orderInfo.setWorkerSericeNum(entity.getWorkerSericeNum());
            orderInfo.setWorkerTypeId(entity.getWorkerTypeId());
            orderInfo.setWorkerGradeCode(entity.getWorkerGradeCode());
            orderInfo.setWorkerMob(entity.getWorkerMob());
            orderInfo.setOrderPhotoUrls(entity.getOrderPhotoUrls());
            orderInfo.setOrderDesc(entity.getOrderDesc());
            orderInfo.setOrderAddr(entity.getOrderAddr());
            orderInfo.setLat(entity.getLat());
            orderInfo.setLng(entity.getLng());
            orderInfo.setOrderDuration(entity.getOrderDuration());
            orderInfo.setOrderAcceptTime(entity.getOrderAcceptTime());
            orderInfo.setOrderInitTime(entity.getOrderInitTime());
            orderInfo.setOrderStartTime(entity.getOrderStartTime());
            orderInfo.setOrderEndTime(entity.getOrderEndTime());
            orderInfo.setOrderPrepayTime(entity.getOrderPrepayTime());
            orderInfo.setOrderPayTime(entity.getOrderPayTime());
            orderInfo.setOrderStatus(entity.getOrderStatus());
            orderInfo.setOrderBaseFee(entity.getOrderBaseFee());
            orderInfo.setOrderPrepayFee(entity.getOrderPrepayFee());
            orderInfo.setOrderSysFee(entity.getOrderSysFee());
            orderInfo.setOrderTotalFee(entity.getOrderTotalFee());
            orderInfo.setInsurance(entity.isInsurance());
            orderInfo.setMoneyList(entity.getMoneyList());
        }
        return orderInfo;
    }


    /**
     * Null or empty input gives an empty list. A null element inside the list is not skipped;
     * toOrderInfo turns it into a blank OrderInfo.
     */
    public static ArrayList<OrderInfo> toOrderInfoList(ArrayList<OrderEntity> entities) {
        ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
        if(entities!=null&&entities.size()!=0){
            for(OrderEntity entity:entities){
                orderInfoList.add(toOrderInfo(entity));
            }
        }else{
            return orderInfoList;
        }
        return orderInfoList;
    }

    /**
     * Reverses split: ["a","b"] gives "a,b". A comma is added only once the buffer is non-empty,
     * so leading empty strings vanish: ["", "b"] gives "b", not ",b".
     */
    public static String join(ArrayList<String> photoList) {
        if(photoList == null || photoList.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for(String s : photoList) {
            if(buffer.toString().length() > 0) {
                buffer.append(",");
            }
            buffer.append(s);
        }
        return buffer.toString();
    }
}
