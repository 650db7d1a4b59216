package np.net.dynamic.hrm.data;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Sorts Retrofit responses into success / unauthenticated / client / server / network / unexpected (after Retrofit's ErrorHandlingAdapter sample). */
public final class ErrorHandlingAdapter {

    public interface DynamicCallback<T> {
        void success(Response<T> response);

        void unauthenticated(Response<?> response);

        void clientError(Response<?> response);

        void serverError(Response<?> response);

        void networkError(IOException e);

        void unexpectedError(Throwable t);
    }

    public interface DynamicCall<T> {
        void enqueue(DynamicCallback<T> callback);
    }

    public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != DynamicCall.class) return null;
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("DynamicCall must have a generic type (e.g., DynamicCall<ResponseBody>)");
            }
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            Executor executor = retrofit.callbackExecutor();
            return new CallAdapter<Object, DynamicCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public DynamicCall<Object> adapt(Call<Object> call) {
                    return new DynamicCallAdapter<>(call, executor);
                }
            };
        }
    }

    static class DynamicCallAdapter<T> implements DynamicCall<T> {
        private final Call<T> call;
        private final Executor executor;

        DynamicCallAdapter(Call<T> call, Executor executor) {
            this.call = call;
            this.executor = executor;
        }

        @Override
        public void enqueue(DynamicCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    executor.execute(() -> {
                        int code = response.code();
                        if (code >= 200 && code < 300) callback.success(response);
                        else if (code == 401) callback.unauthenticated(response);
                        else if (code >= 400 && code < 500) callback.clientError(response);
                        else if (code >= 500 && code < 600) callback.serverError(response);
                        else callback.unexpectedError(new RuntimeException("Unexpected response " + response));
                    });
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    executor.execute(() -> {
                        if (t instanceof IOException) callback.networkError((IOException) t);
                        else callback.unexpectedError(t);
                    });
                }
            });
        }
    }
}
