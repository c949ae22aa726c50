package reactive;

import rx.Observable;
import rx.Subscriber;

/**
 * 接口返回的 Observable，内容由 RxJava 适配器产生的 Observable 提供
 */
public class ApiObservable<T> extends Observable<T> {

    public ApiObservable(final Observable<T> source) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }
}
