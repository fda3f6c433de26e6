/*
 * Mutable record for a free-form develop event: a node name, three string parameters and an
 * extension string. All five start as null and are never checked here; toString lists them in
 * declaration order.
 */
package mobi.zendanix.integrate.game;

/**
 * 自由节点信息对象
 */
public class DevelopRequestInfo {

    /**
     * 事件节点名称
     */
    private String name;

    /**
     * 第一个参数
     */
    private String param1;

    /**
     * 第二个参数
     */
    private String param2;

    /**
     * 第三个参数
     */
    private String param3;

    /**
     * 扩展信息
     */
    private String extInfo;

    public String getName() {
        return name;
    }

    /**
     * 设置事件节点名称
     *
     * @param name 事件节点名称
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getParam1() {
        return param1;
    }

    /**
     * 设置第一个参数
     *
     * @param param1 具体参数。
     */
    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    /**
     * 设置第二个参数
     *
     * @param param2 具体参数。
     */
    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    /**
     * 设置第三个参数
     *
     * @param param3 具体参数。
     */
    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * 设置扩展信息
     *
     * @param extInfo 扩展信息。
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, so a null name prints as name='null', the same
        // as the literal string "null" would.
        return "DevelopRequestInfo{" +
                "name='" + name + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", extInfo='" + extInfo + '\'' +
                '}';
    }
}
