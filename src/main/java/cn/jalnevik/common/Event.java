/*
 * Carries an integer event type with an optional payload object, and defines the type codes used
 * with it. General codes run from 1 to 10 and custom codes start at 60. WS_ codes come as pairs,
 * each with an int value and a text form.
 */
package cn.jalnevik.common;

public class Event {
    /**
     * Holds one of the codes below, or -1 when the event is built with the no-argument
     * constructor.
     */
    public int event_type;
    /**
     * Optional payload, left null by the first two constructors.
     */
    public Object event_data;

    public static final int COMMON_ADD = 1;
    public static final int COMMON_DEL = 2;
    public static final int COMMON_UPDATE = 3;
    public static final int COMMON_QUERY = 4;
    public static final int COMMON_REFRESH = 5;
    public static final int COMMON_ERR = 6;
    public static final int COMMON_UNKWON = 7;
    public static final int COMMON_OTHER = 8;
    public static final int COMMON_START_WORK = 9;
    public static final int COMMON_STOP_WORK = 10;

    //=====60 and above are defined for custom actions ===========//
    public static final int UPDATE_USER_DATA = 60;
    public static final int UPDATE_ORDER_STATUS_GOT = 61;
    public static final int UPDATE_LOGINED = 62;
    public static final int UPDATE_LOGIN_OUT = 63;
    public static final int UPDATE_PORTRAIT = 70;

    public Event()
    {
        event_type = -1;
    }

    public Event(int event_type)
    {
        this.event_type = event_type;
    }

    public Event(int event_type, Object data)
    {
        this.event_type = event_type;
        this.event_data = data;
    }

    /**
     * Each WS_ code has a matching _TEXT string, giving an int form and a string form of the same
     * type. These sit at 20 to 22 and 50 to 54, outside the 1 to 10 general range and below the
     * custom range that starts at 60.
     */
    public static final int WS_TYPE_PUBLISH = 20;
    public static final String WS_TYPE_PUBLISH_TEXT = "publish";
    public static final int WS_TYPE_QUERY_RUNNER_POS = 21;
    public static final String WS_TYPE_QUERY_RUNNER_POS_TEXT = "query_runner_pos";
    public static final int WS_TYPE_ORDER_CANCEL = 22;
    public static final String WS_TYPE_ORDER_CANCEL_TEXT = "order_cancel";

    public static final int WS_TYPE_RUNNER_UPDATE = 51;//配送员状态更新
    public static final String WS_TYPE_RUNNER_UPDATE_TEXT = "runner_update";

    public static final int WS_TYPE_ACCEPT_ORDER = 50;//配送员接单
    public static final String WS_TYPE_ACCEPT_ORDER_TEXT = "accept_order";
    public static final int WS_TYPE_GET_GOODS = 52 ;//取货
    public static final String WS_TYPE_GET_GOODS_TEXT = "get_goods";
    public static final int WS_TYPE_COMPLETE_ORDER = 53;//完成
    public static final String WS_TYPE_COMPLETE_ORDER_TEXT = "complete_order";
    public static final int WS_TYPE_ORDER_UPDATED = 54;//订单状态更新
    public static final String WS_TYPE_ORDER_UPDATED_TEXT = "order_updated";
}
