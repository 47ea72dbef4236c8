/*
 * A diagnosis as a code and name pair. It is Serializable, so the ZD lists inside the serializable
 * RecipeTp can be serialized too.
 */
package com.galnelor.doc.entity.response;

import java.io.Serializable;

/**
 * 说明: 诊断（ICD-10）
 */
public class ZD implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diagCode;
    private String diagName;

    public String getDiagCode() {
        return diagCode;
    }

    public String getDiagName() {
        return diagName;
    }
}
