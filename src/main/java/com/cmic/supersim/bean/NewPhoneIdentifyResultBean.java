/*
 * Models a nested result tree: the outer object holds a ContractRootBean, which splits into a
 * HeadBean and a BodyBean. BodyBean carries the status fields plus a DataBean, whose MarkObjBean
 * holds a PersonalBean and a YellowPageBean. Every level is plain mutable state: setters store
 * references as given and getters return them. Any level may therefore be null until set, and a
 * reader walking down the tree must null-check each step. Every nested class overrides toString
 * and embeds its children's toString, so printing a ContractRootBean renders the whole tree.
 */
package com.cmic.supersim.bean;

/**
 * The outer class has no toString, so printing it shows Object's default form, while its
 * contractRoot prints in full.
 */
public class NewPhoneIdentifyResultBean {

    /**
     * Null until setContractRoot is called; getContractRoot returns the same reference that was
     * stored.
     */
    private ContractRootBean contractRoot;

    public ContractRootBean getContractRoot() {
        return contractRoot;
    }

    public void setContractRoot(ContractRootBean contractRoot) {
        this.contractRoot = contractRoot;
    }

    /**
     * With neither part set, toString gives ContractRootBean{head=null, body=null}, since string
     * concatenation turns a null reference into the text null.
     */
    public static class ContractRootBean {

        private HeadBean head;
        /**
         * head and body are set independently, so a root with a body but no head is allowed here.
         */
        private BodyBean body;

        public HeadBean getHead() {
            return head;
        }

        public BodyBean getBody() {
            return body;
        }

        public void setHead(HeadBean head) {
            this.head = head;
        }

        public void setBody(BodyBean body) {
            this.body = body;
        }

        @Override
        public String toString() {
            // Concatenation calls head.toString() and body.toString() on the non-null parts, so
            // the output expands into every nested level below.
            return "ContractRootBean{" +
                    "head=" + head +
                    ", body=" + body +
                    '}';
        }

        /**
         * All three fields are strings with no parsing; respTime, for example, is kept as the raw
         * text that was set, not as a date value.
         */
        public static class HeadBean {

            private String transactionId;
            private String respTime;
            private String sign;

            public String getTransactionId() {
                return transactionId;
            }

            public String getRespTime() {
                return respTime;
            }

            public String getSign() {
                return sign;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public void setRespTime(String respTime) {
                this.respTime = respTime;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            @Override
            public String toString() {
                // Strings are wrapped in single quotes, so a null transactionId prints as
                // transactionId='null'. In the text this cannot be told apart from the
                // four-character string null.
                return "HeadBean{" +
                        "transactionId='" + transactionId + '\'' +
                        ", respTime='" + respTime + '\'' +
                        ", sign='" + sign + '\'' +
                        '}';
            }
        }

        /**
         * success is a primitive boolean, so it is false until setSuccess(true) is called and can
         * never be null, unlike every other field here.
         */
        public static class BodyBean {

            private String resultCode;
            private String resultDesc;
            private boolean success;
            private String secondaryMsg;
            /**
             * Typed Object while resultCode is a String, so whatever value is stored keeps its own
             * type; callers must check it before casting.
             */
            private Object secondaryResultCode;
            /**
             * Null until set, so a chain such as getData().getMarkObj() needs a null check at both
             * steps.
             */
            private DataBean data;
            private String reteMirabile;
            private String province;
            private String city;

            public String getResultCode() {
                return resultCode;
            }

            public String getResultDesc() {
                return resultDesc;
            }

            /**
             * Reads only the success flag and never looks at resultCode or resultDesc, so the two
             * can disagree if they were set inconsistently.
             */
            public boolean isSuccess() {
                return success;
            }

            public String getSecondaryMsg() {
                return secondaryMsg;
            }

            public Object getSecondaryResultCode() {
                return secondaryResultCode;
            }

            public DataBean getData() {
                return data;
            }

            public String getReteMirabile() {
                return reteMirabile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public void setResultCode(String resultCode) {
                this.resultCode = resultCode;
            }

            public void setResultDesc(String resultDesc) {
                this.resultDesc = resultDesc;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }

            public void setSecondaryMsg(String secondaryMsg) {
                this.secondaryMsg = secondaryMsg;
            }

            public void setSecondaryResultCode(Object secondaryResultCode) {
                this.secondaryResultCode = secondaryResultCode;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public void setReteMirabile(String reteMirabile) {
                this.reteMirabile = reteMirabile;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            @Override
            public String toString() {
                // Object-typed and nested fields such as secondaryResultCode and data print
                // without quotes, while String fields are quoted. A null data therefore shows as
                // data=null, and a null resultCode as resultCode='null'.
                return "BodyBean{" +
                        "resultCode='" + resultCode + '\'' +
                        ", resultDesc='" + resultDesc + '\'' +
                        ", success=" + success +
                        ", secondaryMsg='" + secondaryMsg + '\'' +
                        ", secondaryResultCode=" + secondaryResultCode +
                        ", data=" + data +
                        ", reteMirabile='" + reteMirabile + '\'' +
                        ", province='" + province + '\'' +
                        ", city='" + city + '\'' +
                        '}';
            }

            /**
             * requestId and version are strings while optCode is Object, so optCode keeps whatever
             * value type was stored.
             */
            public static class DataBean {

                private String requestId;
                private Object optCode;
                private String version;
                private MarkObjBean markObj;

                public String getRequestId() {
                    return requestId;
                }

                public Object getOptCode() {
                    return optCode;
                }

                public String getVersion() {
                    return version;
                }

                public MarkObjBean getMarkObj() {
                    return markObj;
                }

                public void setRequestId(String requestId) {
                    this.requestId = requestId;
                }

                public void setOptCode(Object optCode) {
                    this.optCode = optCode;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public void setMarkObj(MarkObjBean markObj) {
                    this.markObj = markObj;
                }

                @Override
                public String toString() {
                    // Fields print in the order version, optCode, requestId, markObj, which
                    // differs from declaration order; anything reading this text must follow the
                    // printed order.
                    return "DataBean{" +
                            "version='" + version + '\'' +
                            ", optCode=" + optCode +
                            ", requestId='" + requestId + '\'' +
                            ", markObj=" + markObj +
                            '}';
                }

                /**
                 * personal and yellowPage are independent: either, both or neither may be set, and
                 * nothing here requires one to be present.
                 */
                public static class MarkObjBean {

                    private PersonalBean personal;
                    private YellowPageBean yellowPage;

                    public PersonalBean getPersonal() {
                        return personal;
                    }

                    public YellowPageBean getYellowPage() {
                        return yellowPage;
                    }

                    public void setPersonal(PersonalBean personal) {
                        this.personal = personal;
                    }

                    public void setYellowPage(YellowPageBean yellowPage) {
                        this.yellowPage = yellowPage;
                    }

                    @Override
                    public String toString() {
                        // yellowPage is printed before personal, the reverse of the field
                        // declaration order.
                        return "MarkObjBean{" +
                                "yellowPage=" + yellowPage +
                                ", personal=" + personal +
                                '}';
                    }

                    /**
                     * PersonalBean and YellowPageBean declare the same nine fields with the same
                     * types, yet they are separate classes. An instance of one cannot be assigned
                     * to a variable of the other, so copying between them must go field by field.
                     */
                    public static class PersonalBean {

                        private String phone;
                        private String mark;
                        private String source;
                        private String markNumber;
                        /**
                         * slogan through expiresTime are typed Object, so they can hold any value
                         * type, and toString prints them unquoted through their own toString.
                         */
                        private Object slogan;
                        private Object logo;
                        /**
                         * modifyTime and expiresTime are kept as Object, not parsed into time
                         * values, so any comparison has to convert them first.
                         */
                        private Object modifyTime;
                        private Object authentication;
                        private Object expiresTime;

                        public String getPhone() {
                            return phone;
                        }

                        public String getMark() {
                            return mark;
                        }

                        public String getSource() {
                            return source;
                        }

                        public String getMarkNumber() {
                            return markNumber;
                        }

                        public Object getSlogan() {
                            return slogan;
                        }

                        public Object getLogo() {
                            return logo;
                        }

                        public Object getModifyTime() {
                            return modifyTime;
                        }

                        public Object getAuthentication() {
                            return authentication;
                        }

                        public Object getExpiresTime() {
                            return expiresTime;
                        }

                        public void setPhone(String phone) {
                            this.phone = phone;
                        }

                        public void setMark(String mark) {
                            this.mark = mark;
                        }

                        public void setSource(String source) {
                            this.source = source;
                        }

                        public void setMarkNumber(String markNumber) {
                            this.markNumber = markNumber;
                        }

                        public void setSlogan(Object slogan) {
                            this.slogan = slogan;
                        }

                        public void setLogo(Object logo) {
                            this.logo = logo;
                        }

                        public void setModifyTime(Object modifyTime) {
                            this.modifyTime = modifyTime;
                        }

                        public void setAuthentication(Object authentication) {
                            this.authentication = authentication;
                        }

                        public void setExpiresTime(Object expiresTime) {
                            this.expiresTime = expiresTime;
                        }

                        @Override
                        public String toString() {
                            // The nine fields print in declaration order. The first four are
                            // quoted strings, so a null phone shows as phone='null', while the
                            // five Object fields print bare, as in logo=null.
                            return "PersonalBean{" +
                                    "phone='" + phone + '\'' +
                                    ", mark='" + mark + '\'' +
                                    ", source='" + source + '\'' +
                                    ", markNumber='" + markNumber + '\'' +
                                    ", slogan=" + slogan +
                                    ", logo=" + logo +
                                    ", modifyTime=" + modifyTime +
                                    ", authentication=" + authentication +
                                    ", expiresTime=" + expiresTime +
                                    '}';
                        }
                    }

                    /**
                     * A field-for-field copy of PersonalBean. A change to one type's fields or
                     * toString is not reflected in the other, so both must be edited together to
                     * stay alike.
                     */
                    public static class YellowPageBean {

                        private String phone;
                        private String mark;
                        private String source;
                        private String markNumber;
                        private Object slogan;
                        private Object logo;
                        private Object modifyTime;
                        private Object authentication;
                        private Object expiresTime;

                        public String getPhone() {
                            return phone;
                        }

                        public String getMark() {
                            return mark;
                        }

                        public String getSource() {
                            return source;
                        }

                        public String getMarkNumber() {
                            return markNumber;
                        }

                        public Object getSlogan() {
                            return slogan;
                        }

                        public Object getLogo() {
                            return logo;
                        }

                        public Object getModifyTime() {
                            return modifyTime;
                        }

                        public Object getAuthentication() {
                            return authentication;
                        }

                        public Object getExpiresTime() {
                            return expiresTime;
                        }

                        public void setPhone(String phone) {
                            this.phone = phone;
                        }

                        public void setMark(String mark) {
                            this.mark = mark;
                        }

                        public void setSource(String source) {
                            this.source = source;
                        }

                        public void setMarkNumber(String markNumber) {
                            this.markNumber = markNumber;
                        }

                        public void setSlogan(Object slogan) {
                            this.slogan = slogan;
                        }

                        public void setLogo(Object logo) {
                            this.logo = logo;
                        }

                        public void setModifyTime(Object modifyTime) {
                            this.modifyTime = modifyTime;
                        }

                        public void setAuthentication(Object authentication) {
                            this.authentication = authentication;
                        }

                        public void setExpiresTime(Object expiresTime) {
                            this.expiresTime = expiresTime;
                        }

                        @Override
                        public String toString() {
                            // Same layout as PersonalBean's toString apart from the leading
                            // YellowPageBean{ label, which is the only way to tell the two apart
                            // in printed output.
                            return "YellowPageBean{" +
                                    "phone='" + phone + '\'' +
                                    ", mark='" + mark + '\'' +
                                    ", source='" + source + '\'' +
                                    ", markNumber='" + markNumber + '\'' +
                                    ", slogan=" + slogan +
                                    ", logo=" + logo +
                                    ", modifyTime=" + modifyTime +
                                    ", authentication=" + authentication +
                                    ", expiresTime=" + expiresTime +
                                    '}';
                        }
                    }
                }
            }
        }
    }
}
