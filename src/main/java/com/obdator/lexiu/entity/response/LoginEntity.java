/*
 * Read-only login result: tokenId and accessToken, the user's phone, nickName and headImg, an
 * openId, and bindPhone. Nothing in the class writes these fields, and bindPhone reads false when
 * never set.
 */
package com.obdator.lexiu.entity.response;

public class LoginEntity extends BaseEntity {

    private String tokenId;
    private String phone;
    private String nickName;
    private String headImg;
    private String accessToken;
    private String openId;
    private boolean bindPhone;

    public String getTokenId() {
        return tokenId;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
