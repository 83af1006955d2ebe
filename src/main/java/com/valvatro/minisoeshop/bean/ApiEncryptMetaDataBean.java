/*
 * Plain data holder for two secret-key strings and a list of per-URI entries carrying decrypt,
 * encrypt and requiredAuth flags. It has public fields with matching getters and setters and no
 * logic.
 */
package com.valvatro.minisoeshop.bean;

import java.util.List;

public class ApiEncryptMetaDataBean {

    /**
     * Both key strings have no default and stay null until set.
     */
    public String authSecretKey;
    public String defaultSecretKey;
    /**
     * Null until set; there is no default empty list.
     */
    public List<UriMetadataListDTO> uriMetadataList;

    public String getAuthSecretKey() {
        return authSecretKey;
    }

    public String getDefaultSecretKey() {
        return defaultSecretKey;
    }

    public List<UriMetadataListDTO> getUriMetadataList() {
        return uriMetadataList;
    }

    public void setAuthSecretKey(String authSecretKey) {
        this.authSecretKey = authSecretKey;
    }

    public void setDefaultSecretKey(String defaultSecretKey) {
        this.defaultSecretKey = defaultSecretKey;
    }

    public void setUriMetadataList(List<UriMetadataListDTO> uriMetadataList) {
        this.uriMetadataList = uriMetadataList;
    }

    /**
     * One entry per URI. The flags are boxed Boolean, so a value never set stays null, and
     * unboxing it into a boolean throws NullPointerException.
     */
    public static class UriMetadataListDTO {

        public Boolean decrypt;
        public Boolean encrypt;
        public Boolean requiredAuth;
        public String uri;

        public Boolean getDecrypt() {
            return decrypt;
        }

        public Boolean getEncrypt() {
            return encrypt;
        }

        public Boolean getRequiredAuth() {
            return requiredAuth;
        }

        public String getUri() {
            return uri;
        }

        public void setDecrypt(Boolean decrypt) {
            this.decrypt = decrypt;
        }

        public void setEncrypt(Boolean encrypt) {
            this.encrypt = encrypt;
        }

        public void setRequiredAuth(Boolean requiredAuth) {
            this.requiredAuth = requiredAuth;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
