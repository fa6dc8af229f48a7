// Part of the stand-in for the obfuscated name vk.e_2 (RxJava 2 Observable): a Retrofit CallAdapter.Factory
// for service methods declared to return vk.e_2<...> (ObsaRenApi, IdentificationService). It asks
// Retrofit's RxJava 2 adapter for the same type as an io.reactivex.Observable and wraps the result.
package vk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ObservableCallAdapterFactory extends CallAdapter.Factory {
    private final CallAdapter.Factory rx;

    private ObservableCallAdapterFactory(CallAdapter.Factory rx) {
        this.rx = rx;
    }

    public static ObservableCallAdapterFactory create() {
        return new ObservableCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != e_2.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        final Type[] arguments = ((ParameterizedType) returnType).getActualTypeArguments();
        Type observableType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return Observable.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate =
                (CallAdapter<Object, Object>) rx.get(observableType, annotations, retrofit);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object adapt(Call<Object> call) {
                return e_2.wrap((ObservableSource<Object>) delegate.adapt(call));
            }
        };
    }
}
