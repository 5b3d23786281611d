package kr.co.fensaza.network;

public abstract class Call {

	private String url;
	private String method = "GET";
	private String requestType;
	private String paramString;

	public Call(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public Call setMethod(String method) {
		this.method = method;
		return this;
	}

	public String getRequestType() {
		return requestType;
	}

	public Call setRequestType(String requestType) {
		this.requestType = requestType;
		return this;
	}

	public String getParamString() {
		return paramString;
	}

	// POST 는 본문으로, 그 외는 주소 뒤에 붙는다 ("?a=b")
	public Call setParamString(String paramString) {
		this.paramString = paramString;
		return this;
	}
}
