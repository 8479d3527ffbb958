package fenvelin.hybridbridge;

/**
 * 表示某个特定方法的参数对象
 * 自定义参数应实现这个接口。
 */
public interface FuncParams {

}
