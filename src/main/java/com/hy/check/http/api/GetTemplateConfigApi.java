/*
 * Describes the template-configuration request, which identifies a template by merchant id and
 * template id. Both go to the fixed GET_TEMPLATE_CONFIG endpoint, and the setters return this.
 */
package com.hy.check.http.api;

import com.hy.check.http.model.GlobalMethod;

import com.hjq.http.config.IRequestApi;

public class GetTemplateConfigApi implements IRequestApi {

    private String merchId;

    private String templateId;

    public GetTemplateConfigApi setMerchId(String merchId) {
        this.merchId = merchId;
        return this;
    }

    public GetTemplateConfigApi setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    @Override
    public String getApi() {
        return GlobalMethod.GET_TEMPLATE_CONFIG;
    }
}
