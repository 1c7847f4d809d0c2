package com.selnenex.sdkhubv2.interfaces;

/**
 * 无返回值的同步函数
 */
interface ISyncFuntion extends ISyncResultFetcher<Void> {
}
