package com.selnenex.sdkhubv2.interfaces;

/**
 * ISyncResultFetcher<Integer> 的简写
 */
public interface ISyncIntResultFetcher extends ISyncResultFetcher<Integer> {
}
