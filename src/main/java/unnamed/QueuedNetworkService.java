/*
 * Puts Kakao network requests behind an ITaskQueue. Each asynchronous overload wraps a call to its
 * blocking counterpart in a KakaoResultTask built with the caller's callback, and returns the
 * queue's Future. The blocking overloads run a new NetworkTask and convert the body only on HTTP
 * 200. Any other status becomes an ApiResponseStatusError built from the JSON body's "code" and
 * "msg", or the exception made by the caller's CustomErrorConverter.
 */
package unnamed;

import com.kakao.network.IRequest;
import com.kakao.network.NetworkService;
import com.kakao.network.NetworkTask;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.CustomErrorConverter;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseData;
import com.kakao.network.response.ResponseStringConverter;
import com.kakao.network.tasks.ITaskQueue;
import com.kakao.network.tasks.KakaoResultTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Future;

public class QueuedNetworkService implements NetworkService
{
	/**
	 * Every asynchronous overload submits its work here.
	 */
	public ITaskQueue	taskQueue;

	public QueuedNetworkService(ITaskQueue taskQueue)
	{
		this.taskQueue= taskQueue;
	}

	@Override
	public <T> Future<T> request(final IRequest request, final ResponseStringConverter<T> converter, ResponseCallback<T> callback)
	{
		return taskQueue.addTask(new KakaoResultTask<T>(callback)
		{
			@Override
			public T call() throws Exception
			{
				// The qualified call reaches the blocking two-argument overload of the outer
				// class. Its value or exception becomes the task's outcome.
				return QueuedNetworkService.this.request(request, converter);
			}

		});
	}

	@Override
	public <T> Future<List<T>> requestList(final IRequest request, final ResponseStringConverter<T> converter, ResponseCallback<List<T>> callback)
	{
		return taskQueue.addTask(new KakaoResultTask<List<T>>(callback)
		{
			@Override
			public List<T> call() throws Exception
			{
				// Same pattern as request, but the body is converted as a list.
				return QueuedNetworkService.this.requestList(request, converter);
			}

		});
	}

	@Override
	public <T, E extends Exception> Future<T> request(final IRequest request, final ResponseStringConverter<T> converter, final CustomErrorConverter<E> errorConverter, ResponseCallback<T> callback)
	{
		return taskQueue.addTask(new KakaoResultTask<T>(callback)
		{
			@Override
			public T call() throws Exception
			{
				// The error converter is captured so that a non-200 response is turned into the
				// caller's own exception type.
				return QueuedNetworkService.this.request(request, converter, errorConverter);
			}
		});
	}

	@Override
	public <T> List<T> requestList(IRequest request, ResponseStringConverter<T> converter) throws IOException
	{
		NetworkTask networkTask= new NetworkTask();
		ResponseData data= networkTask.request(request);
		int code= data.getHttpStatusCode();
		// Only exactly 200 is success; a 204 or another 2xx takes the error path.
		if (code == HttpURLConnection.HTTP_OK)
		{
			return converter.convertList(data.getStringData());
		} else
		{
			ResponseBody results= new ResponseBody(data.getStringData());
			// The message defaults to "" when the body has no "msg" field.
			throw new ApiResponseStatusError(results.getInt("code"), results.optString("msg", ""), data.getHttpStatusCode(), results);
		}
	}

	@Override
	public <T> T request(IRequest request, ResponseStringConverter<T> converter) throws IOException, ResponseBody.ResponseBodyException, ApiResponseStatusError
	{
		NetworkTask networkTask= new NetworkTask();
		ResponseData data= networkTask.request(request);
		if (data.getHttpStatusCode() == HttpURLConnection.HTTP_OK)
		{
			return converter.convert(data.getStringData());
		} else
		{
			ResponseBody results= new ResponseBody(data.getStringData());
			throw new ApiResponseStatusError(results.getInt("code"), results.optString("msg", ""), data.getHttpStatusCode(), results);
		}
	}

	@Override
	public <T, E extends Exception> T request(IRequest request, ResponseStringConverter<T> converter, CustomErrorConverter<E> errorConverter) throws IOException, E, ResponseBody.ResponseBodyException
	{
		NetworkTask networkTask= new NetworkTask();
		ResponseData data= networkTask.request(request);
		if (data.getHttpStatusCode() == HttpURLConnection.HTTP_OK)
		{
			return converter.convert(data.getStringData());
		} else
		{
			// The converter receives the status code and the raw body, and the exception it
			// returns is thrown.
			throw errorConverter.convert(data.getHttpStatusCode(), data.getStringData());
		}
	}
}
