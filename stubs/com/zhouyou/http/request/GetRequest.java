// Stand-in for RxEasyHttp's com.zhouyou.http.request.GetRequest: a GET, params sent as the query.
package com.zhouyou.http.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }
}
