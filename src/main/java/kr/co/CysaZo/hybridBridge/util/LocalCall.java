package kr.co.CysaZo.hybridBridge.util;

import kr.co.fensaza.network.Call;

// 하이브리드 페이지가 요청한 주소로 그대로 보내는 호출
public class LocalCall extends Call {

	public LocalCall(String url) {
		super(url);
	}
}
