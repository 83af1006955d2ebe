/*
 * Maps a phone language code to one of four supported languages. Each constant carries the code
 * the phone reports, the code used for the server, and a display description.
 */
package com.valvatro.minisolibrary.bean;

import unnamed.StringUtils;

public enum SysLanEnum {

    ZH_CN("zh","CN","\u7b80\u4f53\u4e2d\u6587"),
    EN("en","en","\u82f1\u8bed"),
    TH("th","th","\u6cf0\u8bed"),
    ID("in","ID","\u5370\u5c3c\u8bed")
;

    public String phoneCode;

    public String serverCode;

    public String des;

    SysLanEnum(String phoneCode, String serverCode, String des) {
        this.phoneCode = phoneCode;
        this.serverCode = serverCode;
        this.des = des;
    }


    /**
     * 根据不同手机语言返回不同语言Bean
     */
    public static SysLanEnum getLanEnum(String languageCode) {

        // An empty code falls back to ZH_CN.
        if (StringUtils.isEmpty(languageCode)) return ZH_CN;


        // Matches phoneCode exactly and case-sensitively, e.g. "in" gives ID, while "fr" or "EN"
        // falls through to ZH_CN.
        if (languageCode.equals(ZH_CN.phoneCode)) {
            return ZH_CN;
        } else if (languageCode.equals(EN.phoneCode)) {
            return EN;
        } else if (languageCode.equals(TH.phoneCode)) {
            return TH;
        } else if (languageCode.equals(ID.phoneCode)) {
            return ID;
        }
        return ZH_CN;
    }


}
