/*
 * Holds one image address string, read through getqRCodeImgUrl.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 医生二维码
 */
public class DocQrCodeRespEntity {

    private String qRCodeImgUrl;

    public String getqRCodeImgUrl() {
        return qRCodeImgUrl;
    }
}
