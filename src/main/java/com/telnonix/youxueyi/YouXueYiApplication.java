package com.telnonix.youxueyi;

import com.baidu.frontia.FrontiaApplication;

public class YouXueYiApplication extends FrontiaApplication {
	
}
