package fenvelin.hybridbridge;

/**
 * 表示某个特定方法返回给客户端WebView的结果.
 * 自定义返回结果应实现这个接口。
 */
public interface FuncResult {

}
