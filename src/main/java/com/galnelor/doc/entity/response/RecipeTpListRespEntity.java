/*
 * One page of RecipeTp templates together with the pageCount the server reports, which reads 0
 * when left out.
 */
package com.galnelor.doc.entity.response;

import java.util.List;

/**
 * 说明: 处方模板分页列表
 */
public class RecipeTpListRespEntity {

    private List<RecipeTp> templateList;
    private int pageCount;

    public List<RecipeTp> getTemplateList() {
        return templateList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
