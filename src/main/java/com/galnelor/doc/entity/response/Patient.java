/*
 * One row of the doctor's patient list as PatientListContract delivers it: avatar URL, name, sex
 * id and name, and age as text, plus two counts.
 */
package com.galnelor.doc.entity.response;

/**
 * 说明: 患者
 */
public class Patient {

    private String imgUrl;
    private String name;
    private String sexId;
    private String sexName;
    private String age;
    /**
     * Both counts are int and read 0 when the response leaves them out.
     */
    private int recipeCount;
    private int bizCount;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getSexId() {
        return sexId;
    }

    public String getSexName() {
        return sexName;
    }

    public String getAge() {
        return age;
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public int getBizCount() {
        return bizCount;
    }
}
