/*
 * Top-level ad settings: overall show and click caps, plus one SurfAdType for each placement.
 */
package com.ralderel.vpn.model

data class SurfAdConfig(
    val showLimit : Int,                    //总展示次数限制
    val clickLimit : Int,                   //总点击次数限制
    val loadingConfig : SurfAdType,         //加载页广告位
    val connectConfig : SurfAdType,         //链接页广告位
    val homeConfig : SurfAdType,            //主页广告位
    val resultConfig : SurfAdType?,         //结果页广告位
    val backMainConfig : SurfAdType?,       //回退主页广告位
    val featureConfig : SurfAdType?
)
