/*
 * Plain mutable holder for a response envelope: a numeric code, a message, an rid string, a
 * success flag and a nested payload of three URL and version string pairs (logout, privacy,
 * service). Each field is public and also has a getter and setter, so callers may read it either
 * way.
 */
package com.valvatro.minisoeshop.web.bean;

public class H5ConfigResp {
    /**
     * Boxed types mean any of these fields can be null when no value was set, so callers comparing
     * code or success must handle null.
     */
    public Integer code;
    public DataDTO data;
    public String message;
    public String rid;
    public Boolean success;

    public Integer getCode() {
        return this.code;
    }

    public DataDTO getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getRid() {
        return this.rid;
    }

    /**
     * Returns a Boolean that may be null; unboxing it straight into a boolean throws a
     * NullPointerException when success was never set.
     */
    public Boolean getSuccess() {
        return this.success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be created without an outer instance; each URL is stored next to a
     * version string of the same prefix.
     */
    public static class DataDTO {
        public String logoutUrl;
        public String logoutVer;
        public String privacyUrl;
        public String privacyVer;
        public String serviceUrl;
        public String serviceVer;

        public String getLogoutUrl() {
            return this.logoutUrl;
        }

        public String getLogoutVer() {
            return this.logoutVer;
        }

        public String getPrivacyUrl() {
            return this.privacyUrl;
        }

        public String getPrivacyVer() {
            return this.privacyVer;
        }

        public String getServiceUrl() {
            return this.serviceUrl;
        }

        public String getServiceVer() {
            return this.serviceVer;
        }

        public void setLogoutUrl(String logoutUrl) {
            this.logoutUrl = logoutUrl;
        }

        public void setLogoutVer(String logoutVer) {
            this.logoutVer = logoutVer;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setPrivacyVer(String privacyVer) {
            this.privacyVer = privacyVer;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public void setServiceVer(String serviceVer) {
            this.serviceVer = serviceVer;
        }
    }
}
