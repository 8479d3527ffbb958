package fenvelin.hybridbridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 此注解标记的 HybridFunc 类将运行在Android的主线程
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UIThread {
}
