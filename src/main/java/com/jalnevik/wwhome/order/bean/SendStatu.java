/*
 * Delivery actions in order, each pairing a numeric code string with a display label; statuOf maps
 * an int code back to its constant.
 */
package com.jalnevik.wwhome.order.bean;

public enum  SendStatu {

    //定义枚举类型对象
    DEF("0","默认"),//默认值
    CALL_SENDER("1","联系发货人"),
    ARRIVED("2","我已到达"),
    PICK_UP("3","拍照取货"),
    CALL_RECEIVER("4","联系收货人"),
    HAS_RECEIE("5","我已送达"),
    CONFRIM_CODE("6","收货码"),
    FINISHED("7","已结束");

    private final String mtype;
    private final String mdes;

    SendStatu(String type, String des){
        mtype = type;
        mdes = des;
    }
    //通过状态码获取所对应的枚举对象
    public static SendStatu statuOf(int actStatu){
        SendStatu[] statu = SendStatu.values();
        for(int i=0;i<statu.length;i++){
            // The int is turned into a string before comparing, so 3 yields PICK_UP, while a code
            // such as 9 matches none and falls through to DEF.
            if(statu[i].mtype.equals(actStatu+"")){
                return statu[i];
            }
        }
        //如果状态码不存在则返回默认值
        return DEF;
    }

    public static SendStatu nextStatu(){
        return DEF;
    }

    public String getMtype() {
        return mtype;
    }

    public String getMdes() {
        return mdes;
    }

    @Override
    public String toString() {
        return "type=" + mtype + "|action=" + mdes;
    }
}
