package fenvelin.toolkit;

import java.lang.reflect.Type;

/**
 * Pluggable JSON conversion used by the preference stores to keep objects as strings.
 */
public interface JsonFormatter {
    /**
     * 将一个Object 转换成json字符串
     *
     * @param object
     *            待转换的Java对象
     * @return json字符串
     */
    public String json(Object object);

    /**
     * 将json字符串原文按照传入类型转换成Java对象
     *
     * @param src
     *            json字符串
     * @param clazz
     *            输出对象的类型
     *
     * @return 一个对象 T
     * @throws fenvelin.toolkit.JsonErrException
     *             转换失败
     */
    public <T> T parse(String src, Class<T> clazz) throws JsonErrException;

    /**
     * 将json字符串原文按照传入类型转换成Java对象
     *
     * @param src
     *            json字符串
     * @param clazz
     *            输出对象的类型Type
     *
     * @return 一个对象 T
     * @throws fenvelin.toolkit.JsonErrException
     *             转换失败
     */
    public <T> T parse(String src, Type clazz) throws JsonErrException;
}
