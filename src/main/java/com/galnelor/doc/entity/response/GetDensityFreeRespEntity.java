/*
 * An unfilled densityOption reads 0, the never option.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 患者当前的开方密码免输选项，0永不 1当天 2一周 3一个月
 */
public class GetDensityFreeRespEntity {

    private int densityOption;
}
