/*
 * Wires the application's object graph by hand: a root component created from a BaseApplication,
 * plus seven per-screen subcomponents, one for each activity or fragment class listed in
 * injectorFactoryMap. When a listed screen asks to be injected, the dispatching injector finds the
 * screen's class in that map and takes a fresh builder from the matching provider. The builder's
 * create wraps the screen and new module instances in a subcomponent, whose inject then fills the
 * screen's fields. Every subcomponent reaches back through its appComponent field for shared
 * pieces: the Retrofit stack, the SharedPrefsUtility, the AppModule and the dispatcher itself. The
 * only caching wrappers are DoubleCheck on the Context and SingleCheck on the PreferenceStore; the
 * provide methods cache nothing, so one injection pass can build several Retrofit and OkHttp
 * instances.
 */
package app.di;

import android.content.Context;

import app.prefs.PreferenceStore;
import app.prefs.SharedPrefsModule;
import app.prefs.SharedPrefsUtility;
import app.prefs.SharedPrefsUtilityFactory;
import app.prefs.PreferenceStoreFactory;
import app.network.ApiClientFactory;
import app.network.CallFactoryFactory;
import app.network.RetrofitFactory;
import app.errors.RequestExecutor;
import app.certificate.CertificateDetailComponent;
import app.certificate.CertificateDetailModule;
import app.certificate.CertificateDetailViewModelFactory;
import app.mylibrary.certificate.CertificateModule;
import app.mylibrary.certificate.ObsaRenInternalComponent;
import app.mylibrary.certificate.ContentTypesRequestExecutorFactory;
import app.mylibrary.certificate.FilterOptionsRequestExecutorFactory;
import app.mylibrary.certificate.InternalPresenterFactory;
import app.mylibrary.certificate.InternalRequestExecutorFactory;
import app.mylibrary.certificate.InternalViewFactory;
import app.mylibrary.certificate.InternalViewModelFactory;
import app.data.login.LoginRepositoryImpl;
import app.data.login.LoginResponseMapper;
import app.login.remote.LoginUseCase;
import app.model.response.ExampleResponse;
import app.upload2.ObsaRenResponse;
import app.upload2.UploadObsaRenResponse;
import app.usecase.ContentTypeUseCase;
import app.usecase.ObsaRenUseCase;
import app.usecase.FilterOptionUseCase;
import app.usecase.UploadUseCase;
import app.data.example.ExampleApiFactory;
import app.data.example.ExampleDataSourceFactory;
import app.data.example.LoginDataSource;
import app.data.example.ResponseMapperFactory;
import auth.AuthInterceptor;
import auth.InterceptorModule;
import auth.OkHttpClientFactory;
import certificate.di.ObsaRenExternalComponent;
import certificate.di.ObsaRenExternalModule;
import certificate.di.ExternalPresenterFactory;
import certificate.di.ExternalRequestExecutorFactory;
import certificate.di.ExternalViewFactory;
import certificate.di.ExternalViewModelFactory;
import com.talsazo.hrd.BaseApplication;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.filter.Filter;
import com.talsazo.hrd.ui.example.datasource.network.ExampleApi;
import com.talsazo.hrd.ui.example.presenter.ExampleActivity;
import com.talsazo.hrd.ui.example.presenter.ExampleInjector;
import com.talsazo.hrd.ui.example.presenter.ExamplePresenter;
import com.talsazo.hrd.ui.example.presenter.ExamplePresenterApi;
import com.talsazo.hrd.ui.example.presenter.ExampleView;
import com.talsazo.hrd.ui.example.presenter.ExampleViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.UploadFilePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.UploadFileView;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlLinkCertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlView;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter.CertificateDetailViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.CertificateView;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenFilterState;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.ObsaRenPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificateInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ExternalCertificateView;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.ObsaRenInternalPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateFragment;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateViewModel;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificateInjector;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificatePresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.InternalCertificateView;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import datasource.ContentTypesMapper;
import datasource.ECertificateDataSource;
import datasource.FileInfoMapper;
import datasource.FilterOptionsMapper;
import datasource.LinkInfoMapper;

import di3.ExampleComponent;
import di3.ExampleModule;
import di3.ExamplePresenterApiFactory;
import di3.ExampleRequestExecutorFactory;
import di3.ExampleViewFactory;
import di3.ExampleViewModelFactory;

import obsaren.ObsaRenComponent;
import obsaren.ObsaRenModule;
import obsaren.ObsaRenRequestExecutorFactory;
import obsaren.CertificatePresenterFactory;
import obsaren.CertificateViewFactory;
import obsaren.ObsaRenFilterStateFactory;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Provider;

import mapper.ResponseMapper;

import remote.ObsaRenApiFactory;
import remote.FileInfoMapperFactory;
import remote.FilterOptionsMapperFactory;
import remote.ContentTypesMapperFactory;
import remote.LinkInfoMapperFactory;
import remote.RemoteDataModule;
import app.datasource.RemoteDataSource;
import remote.RemoteDataSourceFactory;

import retrofit2.Response;
import retrofit2.Retrofit;

import uploadfile.AddObsaRenUploadFileComponent;
import uploadfile.UploadFileModule;
import uploadfile.UploadFilePresenterFactory;
import uploadfile.UploadRequestExecutorFactory;
import uploadfile.UploadFileViewFactory;
import uploadfile.UploadFileViewModelFactory;

import urllink.AddECertificateUrlComponent;
import urllink.AddECertificateUrlModule;
import urllink.UrlPresenterFactory;
import urllink.UrlRequestExecutorFactory;
import urllink.UrlViewFactory;
import urllink.UrlViewModelFactory;

/**
 * Root component, reachable only through builder() and create(application) because its constructor
 * is private; it owns the application-wide providers and hands itself to every subcomponent
 * builder.
 */
public final class AppComponent implements BaseApplicationComponent {
    /**
     * Self-reference that the anonymous providers in initialize pass to each new subcomponent
     * builder, so every subcomponent resolves shared objects against this same root.
     */
    private final AppComponent appComponent = this;

    /**
     * Application Context, memoized by DoubleCheck so every get() returns one instance; read by
     * provideDataStore, provideRetrofit, provideCallFactory and
     * ObsaRenSubcomponent.provideDeviceInfo.
     */
    private Provider<Context> contextProvider;

    /**
     * SharedPrefsUtility provider built over contextProvider; its only reader is the
     * PreferenceStore factory set up in initialize.
     */
    private Provider<SharedPrefsUtility> dataProvider;

    /**
     * Wraps the BaseApplication passed to create; InstanceFactory refuses null and returns that
     * same object on every get().
     */
    private Provider<BaseApplication> applicationProvider;

    /**
     * Supplies the PreferenceStore, wrapped in SingleCheck so the first result is reused; the
     * AuthInterceptor, the call factory and Retrofit all receive that instance on every stack they
     * build.
     */
    private Provider<PreferenceStore> retrofitProvider;

    /**
     * Builder providers, one per injectable screen class; each get() returns a new builder bound
     * to this root, and injectorFactoryMap keys them by screen class.
     */
    private Provider<ExampleComponent.Builder> exampleBuilderProvider;

    private Provider<CertificateDetailComponent.Builder> certificateDetailBuilderProvider;

    private Provider<AddObsaRenUploadFileComponent.Builder> addObsaRenUploadFileBuilderProvider;

    private Provider<AddECertificateUrlComponent.Builder> addObsaRenUrlBuilderProvider;

    private Provider<ObsaRenInternalComponent.Builder>
            obsaRenInternalBuilderProvider;

    private Provider<ObsaRenExternalComponent.Builder>
            obsaRenExternalBuilderProvider;

    private Provider<ObsaRenComponent.Builder> obsaRenBuilderProvider;

    /**
     * Kept as a field because provideRetrofit and provideCallFactory read it on every call, long
     * after the constructor has returned.
     */
    private final ApiClientFactory apiModule;

    /**
     * Passed to ServiceFactory whenever a subcomponent builds a presenter; initialize also hands
     * it to the Context factory.
     */
    private final AppModule appModule;

    /**
     * Read only by provideOkHttpClient.
     */
    private final InterceptorModule networkModule;

    /**
     * Builder returned by builder(); each create makes fresh module instances, so every call
     * yields an independent graph with its own memoized Context and PreferenceStore.
     */
    private static final class AppComponentBuilder implements Builder {

        @Override
        public BaseApplicationComponent create(BaseApplication application) {
            // Fails fast with a NullPointerException on a null application, before any module is
            // created.
            Preconditions.checkNotNull(application);
            // Argument order must match the private constructor: AppModule, SharedPrefsModule,
            // ApiClientFactory, InterceptorModule, then the application.
            return new AppComponent(
                    new AppModule(), new SharedPrefsModule(), new ApiClientFactory(),
                    new InterceptorModule(), application);
        }
    }

    /**
     * Builder for ExampleActivity; its create is what the dispatching injector calls, through
     * exampleBuilderProvider, for that class.
     */
    private static final class ExampleSubcomponentBuilder implements
            ExampleComponent.Builder {
        private final AppComponent appComponent;

        ExampleSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ExampleComponent create(ExampleActivity activity) {
            // A null activity throws here instead of later inside the view or view model
            // factories.
            Preconditions.checkNotNull(activity);
            // Two modules share the simple name ExampleModule: the one from app.data.example
            // supplies the API, data source and response mapper, and the other supplies the
            // presenter, view, view model and executor.
            return new ExampleSubcomponent(appComponent, new ExampleModule(),
                    new app.data.example.ExampleModule(), activity);
        }
    }

    /**
     * Graph for one ExampleActivity. Its login chain runs Retrofit, ExampleApi,
     * LoginRepositoryImpl with its response mapper, LoginDataSource, LoginUseCase, the login
     * RequestExecutor and finally the presenter.
     */
    private static final class ExampleSubcomponent implements ExampleComponent {
        private final AppComponent appComponent;

        private final ExampleModule exampleModule;

        private final app.data.example.ExampleModule dataModule;

        /**
         * Activity captured at creation; the view and view model factories read this field, not
         * the argument that inject later receives.
         */
        private final ExampleActivity exampleActivity;

        ExampleSubcomponent(
                AppComponent appComponent,
                ExampleModule exampleModule,
                app.data.example.ExampleModule dataModule,
                ExampleActivity exampleActivityParam) {
            this.appComponent = appComponent;
            this.exampleModule = exampleModule;
            this.dataModule = dataModule;
            this.exampleActivity = exampleActivityParam;
        }

        /**
         * The dispatching injector passes the same object here that it passed to create, so the
         * captured activity and the injected one match.
         */
        @Override
        public void inject(ExampleActivity activity) {
            injectActivity(activity);
        }

        /**
         * Builds the whole presenter through createPresenter, then lets the module expose it as
         * ExamplePresenterApi, the type the activity stores.
         */
        private ExamplePresenterApi providePresenter() {
            return ExamplePresenterApiFactory.provideLoginPresenter(this.exampleModule, createPresenter());
        }

        /**
         * Each call asks the root for a new Retrofit, so this API object gets its own interceptor,
         * client and call factory.
         */
        private ExampleApi provideApi() {
            return ExampleApiFactory.provideExampleApi(this.dataModule, appComponent.provideRetrofit());
        }

        /**
         * Pairs the API with the mapper that turns Response<ExampleResponse> into ExampleResponse.
         */
        private LoginRepositoryImpl provideDataSource() {
            return new LoginRepositoryImpl(provideApi(), provideConverter());
        }

        /**
         * The use case depends on the LoginDataSource returned by provideRepository, not on
         * LoginRepositoryImpl directly.
         */
        private LoginUseCase provideUseCase() {
            return new LoginUseCase(provideRepository());
        }

        /**
         * The data module decides how the freshly built LoginRepositoryImpl is exposed as a
         * LoginDataSource.
         */
        private LoginDataSource provideRepository() {
            return ExampleDataSourceFactory.provideLoginDataSource(this.dataModule, provideDataSource());
        }

        /**
         * A new LoginResponseMapper per call, routed through the data module.
         */
        private ResponseMapper<Response<ExampleResponse>, ExampleResponse> provideConverter() {
            return ResponseMapperFactory.provideResponseMapper(this.dataModule, new LoginResponseMapper());
        }

        /**
         * Argument order is view, view model, executor, then the service from AppModule;
         * provideMapper supplies the ExampleView in the first slot.
         */
        private ExamplePresenter createPresenter() {
            return new ExamplePresenter(provideMapper(), provideViewModel(), provideFactory(),
                    ServiceFactory.provideService(appComponent.appModule));
        }

        /**
         * Executor that runs a LoginRequest2 through LoginUseCase and yields an ExampleResponse;
         * calling it builds the whole network chain below it.
         */
        private RequestExecutor<LoginUseCase.LoginRequest2, ExampleResponse> provideFactory() {
            return ExampleRequestExecutorFactory.provideLoginFactory(this.exampleModule, provideUseCase());
        }

        /**
         * The module is called again on each use, so injectActivity invokes it twice: once inside
         * createPresenter and once for the callback field.
         */
        private ExampleViewModel provideViewModel() {
            return ExampleViewModelFactory.provideViewModel(this.exampleModule, exampleActivity);
        }

        private ExampleView provideMapper() {
            return ExampleViewFactory.provideView(this.exampleModule, exampleActivity);
        }

        /**
         * Sets the AndroidInjector first so the activity can inject its own children, then the
         * router, presenter and callback; every value is built during this call and nothing is
         * cached between steps.
         */
        private ExampleActivity injectActivity(ExampleActivity instance) {
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            // The router field receives a new SharedPrefsUtility over the application Context.
            ExampleInjector.injectRouter(instance, appComponent.provideDataStore());
            ExampleInjector.injectPresenter(instance, providePresenter());
            ExampleInjector.injectCallback(instance, provideViewModel());
            return instance;
        }
    }

    /**
     * Builder for CertificateDetailFragment, reached through certificateDetailBuilderProvider.
     */
    private static final class CertificateDetailSubcomponentBuilder implements
            CertificateDetailComponent.Builder {
        private final AppComponent appComponent;

        CertificateDetailSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CertificateDetailComponent create(CertificateDetailFragment activity) {
            // A null fragment throws a NullPointerException here.
            Preconditions.checkNotNull(activity);
            // No RemoteDataModule is created, because the detail graph builds no network objects.
            return new CertificateDetailSubcomponent(appComponent, new CertificateDetailModule(),
                    activity);
        }
    }

    /**
     * Smallest graph: a view model from the module plus the root's SharedPrefsUtility.
     */
    private static final class CertificateDetailSubcomponent implements CertificateDetailComponent {
        private final AppComponent appComponent;

        private final CertificateDetailModule certificateDetailModule;

        private final CertificateDetailFragment certificateDetailFragment;

        CertificateDetailSubcomponent(
                AppComponent appComponent,
                CertificateDetailModule certificateDetailModule,
                CertificateDetailFragment certificateDetailFragment) {
            this.appComponent = appComponent;
            this.certificateDetailModule = certificateDetailModule;
            this.certificateDetailFragment = certificateDetailFragment;
        }

        @Override
        public void inject(CertificateDetailFragment fragment) {
            injectPresenter(fragment);
        }

        /**
         * Returns the CertificateDetailViewModel that the module builds from the captured
         * fragment; injectPresenter stores it in the fragment's presenter field.
         */
        private CertificateDetailViewModel providePresenter() {
            return CertificateDetailViewModelFactory.provideViewModel(this.certificateDetailModule,
                    certificateDetailFragment);
        }


        /**
         * Uses the fragment form of the Android member injector, then sets the presenter and
         * router; it returns the same instance it received.
         */
        private CertificateDetailFragment injectPresenter(CertificateDetailFragment instance) {
            dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            CertificateDetailInjector.injectPresenter(instance, providePresenter());
            CertificateDetailInjector.injectRouter(instance, appComponent.provideDataStore());
            return instance;
        }
    }

    /**
     * Builder for AddObsaRenUploadFileActivity, reached through
     * addObsaRenUploadFileBuilderProvider.
     */
    private static final class AddObsaRenUploadFileSubcomponentBuilder implements
            AddObsaRenUploadFileComponent.Builder {
        private final AppComponent appComponent;

        AddObsaRenUploadFileSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddObsaRenUploadFileComponent create(AddObsaRenUploadFileActivity activity) {
            // A null activity throws here.
            Preconditions.checkNotNull(activity);
            // The new RemoteDataModule supplies the API, the data source wrapper and all four
            // response mappers for this graph.
            return new AddObsaRenUploadFileSubcomponent(appComponent, new UploadFileModule(),
                    new RemoteDataModule(), activity);
        }
    }

    /**
     * Graph for one upload-file activity. The chain runs Retrofit, ObsaRenApi,
     * ECertificateDataSource, RemoteDataSource, UploadUseCase, the upload RequestExecutor and
     * finally the presenter. The RemoteDataModule is created fresh by the builder.
     */
    private static final class AddObsaRenUploadFileSubcomponent
            implements AddObsaRenUploadFileComponent {
        private final AppComponent appComponent;

        private final UploadFileModule uploadFileModule;

        private final RemoteDataModule remoteDataModule;

        /**
         * Activity captured at creation; read by the view and view model factories.
         */
        private final AddObsaRenUploadFileActivity uploadFileActivity;

        AddObsaRenUploadFileSubcomponent(
                AppComponent appComponent,
                UploadFileModule uploadFileModule,
                RemoteDataModule remoteDataModule,
                AddObsaRenUploadFileActivity uploadFileActivity) {
            this.appComponent = appComponent;
            this.uploadFileModule = uploadFileModule;
            this.remoteDataModule = remoteDataModule;
            this.uploadFileActivity = uploadFileActivity;
        }

        @Override
        public void inject(AddObsaRenUploadFileActivity activity) {
            // Fills the activity passed in; the factories use the activity captured at creation,
            // which the dispatcher makes the same object.
            injectActivity(activity);
        }

        private ObsaRenApi provideApi() {
            // A new Retrofit stack per call from the root.
            return ObsaRenApiFactory.provideApi(this.remoteDataModule, appComponent.provideRetrofit());
        }

        private ECertificateDataSource provideDataSource() {
            // ECertificateDataSource takes the API and four mappers in a fixed order: file info,
            // filter options, content types, then link info.
            return new ECertificateDataSource(provideApi(),
                    provideFileInfo(), provideFilterOptions(),
                    provideContentTypes(), provideLinkInfo());
        }

        private UploadUseCase createStore() {
            // Builds the UploadUseCase over a new RemoteDataSource; provideFactory is its only
            // caller.
            return new UploadUseCase(provideRepository());
        }

        private RemoteDataSource provideRepository() {
            // The module wraps the concrete ECertificateDataSource as the RemoteDataSource that
            // the use cases depend on.
            return RemoteDataSourceFactory.provideDataSource(remoteDataModule, provideDataSource());
        }

        private RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse>
        provideFactory() {
            // Executor that runs an UploadRequest through the upload use case and yields an
            // UploadObsaRenResponse.
            return UploadRequestExecutorFactory.provideUploadFactory(this.uploadFileModule,
                    createStore());
        }

        private AddObsaRenUploadFileViewModel provideViewModel() {
            // Called once for the activity's callback field and once inside createPresenter, so
            // the module runs twice per injection.
            return UploadFileViewModelFactory
                    .provideViewModel(this.uploadFileModule, uploadFileActivity);
        }

        private ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>>
        provideContentTypes() {
            // A new ContentTypesMapper per call; it unwraps a response carrying a list of
            // BaseContentType.
            return ContentTypesMapperFactory
                    .provideContentTypes(this.remoteDataModule, new ContentTypesMapper());
        }

        private ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>>
        provideFilterOptions() {
            // A new FilterOptionsMapper per call; it unwraps a list of Filter.Option.
            return FilterOptionsMapperFactory
                    .provideFilterOptions(this.remoteDataModule, new FilterOptionsMapper());
        }

        private ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse>
        provideFileInfo() {
            // File info mapper over Response<ObsaRenResponse>.
            return FileInfoMapperFactory
                    .provideFileInfo(this.remoteDataModule, new FileInfoMapper());
        }

        private ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse>
        provideLinkInfo() {
            // Link info mapper over Response<UploadObsaRenResponse>, the same response type that
            // the upload executor returns.
            return LinkInfoMapperFactory
                    .provideLinkInfo(this.remoteDataModule, new LinkInfoMapper());
        }

        private UploadFilePresenter provideUploadPresenter() {
            // The module narrows the concrete presenter to the UploadFilePresenter type the
            // activity holds.
            return UploadFilePresenterFactory
                    .providePresenter(this.uploadFileModule, createPresenter());
        }

        private UploadFileView provideView() {
            return UploadFileViewFactory
                    .provideView(this.uploadFileModule, uploadFileActivity);
        }

        private AddObsaRenUploadFilePresenter createPresenter() {
            // Argument order is view, view model, upload executor, then the service from
            // AppModule.
            return new AddObsaRenUploadFilePresenter(provideView(),
                    provideViewModel(),
                    provideFactory(),
                    ServiceFactory.provideService(appComponent.appModule));
        }

        private AddObsaRenUploadFileActivity injectActivity(
                AddObsaRenUploadFileActivity instance) {
            // Order here is AndroidInjector, router, callback, then presenter, unlike the example
            // graph, where the presenter is set before the callback.
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            AddObsaRenUploadFileInjector.injectRouter(instance, appComponent.provideDataStore());
            AddObsaRenUploadFileInjector.injectCallback(instance, provideViewModel());
            AddObsaRenUploadFileInjector.injectPresenter(instance, provideUploadPresenter());
            return instance;
        }
    }

    /**
     * Builder for AddObsaRenUrlActivity, reached through addObsaRenUrlBuilderProvider.
     */
    private static final class AddObsaRenUrlSubcomponentBuilder implements
            AddECertificateUrlComponent.Builder {
        private final AppComponent appComponent;

        AddObsaRenUrlSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddECertificateUrlComponent create(AddObsaRenUrlActivity activity) {
            // A null activity throws here.
            Preconditions.checkNotNull(activity);
            // Same RemoteDataModule setup as the upload-file graph, paired with
            // AddECertificateUrlModule for the screen-side pieces.
            return new AddObsaRenUrlSubcomponent(appComponent,
                    new AddECertificateUrlModule(), new RemoteDataModule(), activity);
        }
    }

    /**
     * Graph for one URL-link activity. Its data chain matches the upload-file graph down to
     * UploadUseCase and UploadObsaRenResponse, but the executor, view, view model and presenter
     * come from AddECertificateUrlModule.
     */
    private static final class AddObsaRenUrlSubcomponent
            implements AddECertificateUrlComponent {

        private final AppComponent appComponent;

        private final AddECertificateUrlModule addObsaRenUrlModule;

        private final RemoteDataModule remoteDataModule;

        /**
         * Activity captured at creation; read by the view and view model factories.
         */
        private final AddObsaRenUrlActivity addObsaRenUrlActivity;

        AddObsaRenUrlSubcomponent(
                AppComponent appComponent,
                AddECertificateUrlModule addObsaRenUrlModule,
                RemoteDataModule remoteDataModule,
                AddObsaRenUrlActivity addObsaRenUrlActivity) {
            this.appComponent = appComponent;
            this.addObsaRenUrlModule = addObsaRenUrlModule;
            this.remoteDataModule = remoteDataModule;
            this.addObsaRenUrlActivity = addObsaRenUrlActivity;
        }

        @Override
        public void inject(AddObsaRenUrlActivity activity) {
            injectActivity(activity);
        }

        private ObsaRenApi provideApi() {
            // A new Retrofit stack per call from the root.
            return ObsaRenApiFactory.provideApi(this.remoteDataModule, appComponent.provideRetrofit());
        }

        private RemoteDataSource provideRepository() {
            // Wraps a freshly built ECertificateDataSource as the RemoteDataSource.
            return RemoteDataSourceFactory.provideDataSource(remoteDataModule, provideDataSource());
        }

        private ECertificateDataSource provideDataSource() {
            // Mapper order is file info, filter options, content types, then link info, as in
            // every graph that builds this source.
            return new ECertificateDataSource(provideApi(),
                    provideFileInfo(), provideFilterOptions(),
                    provideContentTypes(), provideLinkInfo());
        }

        private ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>>
                provideContentTypes() {
            // A new ContentTypesMapper per call.
            return ContentTypesMapperFactory
                    .provideContentTypes(this.remoteDataModule, new ContentTypesMapper());
        }

        private ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>>
                provideFilterOptions() {
            // A new FilterOptionsMapper per call.
            return FilterOptionsMapperFactory
                    .provideFilterOptions(this.remoteDataModule, new FilterOptionsMapper());
        }

        private ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse>
                provideFileInfo() {
            // File info mapper over Response<ObsaRenResponse>.
            return FileInfoMapperFactory
                    .provideFileInfo(this.remoteDataModule, new FileInfoMapper());
        }

        private ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse>
                provideLinkInfo() {
            // Link info mapper over Response<UploadObsaRenResponse>.
            return LinkInfoMapperFactory
                    .provideLinkInfo(this.remoteDataModule, new LinkInfoMapper());
        }

        private UploadUseCase createStore() {
            // Builds the UploadUseCase that the URL executor drives.
            return new UploadUseCase(provideRepository());
        }

        private RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse>
        provideFactory() {
            // Same request and response types as the upload executor, but built by
            // UrlRequestExecutorFactory from this graph's module.
            return UrlRequestExecutorFactory
                    .provideUrlFactory(this.addObsaRenUrlModule, createStore());
        }

        private UrlLinkCertificatePresenter provideViewModel() {
            // The view-model slot holds a UrlLinkCertificatePresenter built from the captured
            // activity; it is used both for the callback field and inside createPresenter.
            return UrlViewModelFactory
                    .provideViewModel(this.addObsaRenUrlModule, addObsaRenUrlActivity);
        }

        private AddObsaRenUrlPresenter createPresenter() {
            // Argument order is view, view-model slot, executor, then the service from AppModule.
            return new AddObsaRenUrlPresenter(provideView(),
                    provideViewModel(),
                    provideFactory(),
                    ServiceFactory.provideService(appComponent.appModule));
        }

        private UrlView provideView() {
            return UrlViewFactory
                    .provideView(this.addObsaRenUrlModule, addObsaRenUrlActivity);
        }

        private UrlPresenter provideUrlPresenter() {
            // The module exposes the concrete AddObsaRenUrlPresenter as the UrlPresenter that the
            // activity holds.
            return UrlPresenterFactory
                    .providePresenter(this.addObsaRenUrlModule, createPresenter());
        }

        private AddObsaRenUrlActivity injectActivity(AddObsaRenUrlActivity instance) {
            // Order here is AndroidInjector, router, callback, then presenter; the presenter step
            // builds the full network chain.
            dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            AddObsaRenUrlInjector.injectRouter(instance, appComponent.provideDataStore());
            AddObsaRenUrlInjector.injectCallback(instance, provideViewModel());
            AddObsaRenUrlInjector.injectPresenter(instance, provideUrlPresenter());
            return instance;
        }
    }

    /**
     * Builder for EcerCertificateFragment, reached through obsaRenInternalBuilderProvider.
     */
    private static final class ObsaRenInternalSubcomponentBuilder implements
            ObsaRenInternalComponent.Builder {
        private final AppComponent appComponent;

        ObsaRenInternalSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ObsaRenInternalComponent create(EcerCertificateFragment activity) {
            // A null fragment throws here.
            Preconditions.checkNotNull(activity);
            // CertificateModule supplies the screen pieces and the three executors;
            // RemoteDataModule supplies the data side.
            return new ObsaRenInternalSubcomponent(appComponent, new CertificateModule(),
                    new RemoteDataModule(), activity);
        }
    }

    /**
     * Graph for one EcerCertificateFragment; its presenter takes three executors, for
     * certificates, content types and filter options, each over its own use case.
     */
    private static final class ObsaRenInternalSubcomponent
            implements ObsaRenInternalComponent {

        private final AppComponent appComponent;

        private final CertificateModule certificateModule;

        private final RemoteDataModule remoteDataModule;

        /**
         * Fragment captured at creation; read by the view and view model factories.
         */
        private final EcerCertificateFragment ecerCertificateFragment;

        ObsaRenInternalSubcomponent(
                AppComponent appComponent,
                CertificateModule certificateModule,
                RemoteDataModule remoteDataModule,
                EcerCertificateFragment ecerCertificateFragment) {
            this.appComponent = appComponent;
            this.certificateModule = certificateModule;
            this.remoteDataModule = remoteDataModule;
            this.ecerCertificateFragment = ecerCertificateFragment;
        }

        @Override
        public void inject(EcerCertificateFragment fragment) {
            injectPresenter(fragment);
        }

        private ObsaRenApi provideApi() {
            // Each call builds a new Retrofit stack from the root.
            return ObsaRenApiFactory.provideApi(this.remoteDataModule, appComponent.provideRetrofit());
        }

        private RemoteDataSource provideRepository() {
            // Called by each of the three use-case methods, so one injection builds three
            // RemoteDataSource chains, each with its own Retrofit and mappers.
            return RemoteDataSourceFactory.provideDataSource(remoteDataModule, provideUseCase());
        }

        private ECertificateDataSource provideUseCase() {
            // Builds the ECertificateDataSource that provideRepository wraps; mapper order is
            // file, filter, content type, then link.
            return new ECertificateDataSource(provideApi(),
                    provideFileCall(), provideFilterCall(),
                    provideContentTypeCall(), provideLinkCall());
        }

        private ObsaRenUseCase provideSource() {
            // Certificate use case; only provideFactory calls it.
            return new ObsaRenUseCase(provideRepository());
        }

        private ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>>
        provideContentTypeCall() {
            // A new ContentTypesMapper per call.
            return ContentTypesMapperFactory
                    .provideContentTypes(this.remoteDataModule, new ContentTypesMapper());
        }

        private ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>>
        provideFilterCall() {
            // A new FilterOptionsMapper per call.
            return FilterOptionsMapperFactory
                    .provideFilterOptions(this.remoteDataModule, new FilterOptionsMapper());
        }

        private ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse>
        provideFileCall() {
            // File info mapper over Response<ObsaRenResponse>.
            return FileInfoMapperFactory
                    .provideFileInfo(this.remoteDataModule, new FileInfoMapper());
        }

        private ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse>
        provideLinkCall() {
            // Link info mapper over Response<UploadObsaRenResponse>.
            return LinkInfoMapperFactory
                    .provideLinkInfo(this.remoteDataModule, new LinkInfoMapper());
        }

        private RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>
                provideFactory() {
            // Executor that runs an ObsaRenRequest through ObsaRenUseCase and yields an
            // ObsaRenResponse.
            return InternalRequestExecutorFactory
                    .provideInternalCertificateFactory(this.certificateModule, provideSource());
        }

        private RequestExecutor<kotlin.Unit, ArrayList<BaseContentType>>
                provideContentTypes() {
            // Request type is kotlin.Unit, so the caller passes no input and receives the list of
            // BaseContentType.
            return ContentTypesRequestExecutorFactory
                    .provideContentTypesFactory(this.certificateModule, provideDataStore());
        }

        private ContentTypeUseCase provideDataStore() {
            // Unqualified calls to provideDataStore inside this class resolve to this method,
            // which builds a ContentTypeUseCase; the root's SharedPrefsUtility method has to be
            // reached as appComponent.provideDataStore.
            return new ContentTypeUseCase(provideRepository());
        }

        private RequestExecutor<kotlin.Unit, ArrayList<Filter.Option>>
                provideFilterOptions() {
            // Also takes kotlin.Unit and yields the list of Filter.Option.
            return FilterOptionsRequestExecutorFactory
                    .provideFilterOptionsFactory(this.certificateModule, provideFilterSource());
        }

        private FilterOptionUseCase provideFilterSource() {
            // Filter-option use case over its own repository chain.
            return new FilterOptionUseCase(provideRepository());
        }

        private ObsaRenInternalPresenter createPresenter() {
            // Seven arguments in order: view model, view, certificate executor, content-type
            // executor, filter-option executor, the root's SharedPrefsUtility and the service.
            return new ObsaRenInternalPresenter(provideViewModel(),
                    provideView(),
                    provideFactory(),
                    provideContentTypes(),
                    provideFilterOptions(),
                    appComponent.provideDataStore(),
                    ServiceFactory.provideService(appComponent.appModule));
        }

        private EcerCertificateViewModel provideViewModel() {
            // Called inside createPresenter and again by injectPresenter, so the module runs twice
            // per injection.
            return InternalViewModelFactory.provideViewModel(this.certificateModule, ecerCertificateFragment);
        }

        private InternalCertificatePresenter provideInternalPresenter() {
            // The module exposes the concrete presenter as the InternalCertificatePresenter that
            // the fragment holds.
            return InternalPresenterFactory
                    .provideInternalPresenter(this.certificateModule, createPresenter());
        }

        private InternalCertificateView provideView() {
            // View built from the captured fragment.
            return InternalViewFactory
                    .provideView(this.certificateModule, ecerCertificateFragment);
        }

        /**
         * provideView runs inside createPresenter; the fragment's view model comes from
         * provideViewModel.
         */
        private EcerCertificateFragment injectPresenter(EcerCertificateFragment instance) {
            dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            // Building the presenter here builds all three network chains before the view model
            // field is set.
            InternalCertificateInjector.injectPresenter(instance, provideInternalPresenter());
            // A separate module call from the one made for the presenter.
            InternalCertificateInjector.injectViewModel(instance, provideViewModel());
            return instance;
        }

    }

    /**
     * Builder for ObsaRenExternalFragment, reached through obsaRenExternalBuilderProvider.
     */
    private static final class ObsaRenExternalSubcomponentBuilder implements
            ObsaRenExternalComponent.Builder {
        private final AppComponent appComponent;

        ObsaRenExternalSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ObsaRenExternalComponent create(ObsaRenExternalFragment activity) {
            // A null fragment throws here.
            Preconditions.checkNotNull(activity);
            // ObsaRenExternalModule supplies the screen pieces and the executor; RemoteDataModule
            // supplies the data side.
            return new ObsaRenExternalSubcomponent(appComponent,
                    new ObsaRenExternalModule(), new RemoteDataModule(), activity);
        }
    }

    /**
     * Graph for one ObsaRenExternalFragment. The presenter gets a single certificate executor
     * plus the parent's SharedPrefsUtility.
     */
    private static final class ObsaRenExternalSubcomponent
            implements ObsaRenExternalComponent {

        private final AppComponent appComponent;

        private final ObsaRenExternalModule obsaRenExternalModule;

        private final RemoteDataModule remoteDataModule;

        /**
         * Fragment captured at creation; read by the view and view model factories.
         */
        private final ObsaRenExternalFragment obsaRenExternalFragment;

        ObsaRenExternalSubcomponent(
                AppComponent appComponent,
                ObsaRenExternalModule obsaRenExternalModule,
                RemoteDataModule remoteDataModule,
                ObsaRenExternalFragment obsaRenExternalFragment
        ) {
            this.appComponent = appComponent;
            this.obsaRenExternalModule = obsaRenExternalModule;
            this.remoteDataModule = remoteDataModule;
            this.obsaRenExternalFragment = obsaRenExternalFragment;
        }

        @Override
        public void inject(ObsaRenExternalFragment fragment) {
            injectPresenter(fragment);
        }

        private ObsaRenApi provideApi() {
            // A new Retrofit stack per call from the root.
            return ObsaRenApiFactory.provideApi(this.remoteDataModule, appComponent.provideRetrofit());
        }

        private RemoteDataSource provideRepository() {
            // Wraps a freshly built ECertificateDataSource as the RemoteDataSource.
            return RemoteDataSourceFactory.provideDataSource(remoteDataModule, provideDataSource());
        }

        private ECertificateDataSource provideDataSource() {
            // Mapper order is file info, filter options, content types, then link info.
            return new ECertificateDataSource(provideApi(),
                    provideFileInfo(), provideFilterOptions(),
                    provideContentTypes(), provideLinkInfo());
        }

        private ObsaRenUseCase provideSource() {
            // Certificate use case over one repository chain.
            return new ObsaRenUseCase(provideRepository());
        }

        private ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>>
        provideContentTypes() {
            // A new ContentTypesMapper per call.
            return ContentTypesMapperFactory
                    .provideContentTypes(this.remoteDataModule, new ContentTypesMapper());
        }

        private ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>>
        provideFilterOptions() {
            // A new FilterOptionsMapper per call.
            return FilterOptionsMapperFactory
                    .provideFilterOptions(this.remoteDataModule, new FilterOptionsMapper());
        }

        private ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse>
        provideFileInfo() {
            // File info mapper over Response<ObsaRenResponse>.
            return FileInfoMapperFactory
                    .provideFileInfo(this.remoteDataModule, new FileInfoMapper());
        }

        private ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse>
        provideLinkInfo() {
            // Link info mapper over Response<UploadObsaRenResponse>.
            return LinkInfoMapperFactory
                    .provideLinkInfo(this.remoteDataModule, new LinkInfoMapper());
        }

        private RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>
                provideUseCase() {
            // Returns the certificate executor, which runs an ObsaRenRequest through
            // ObsaRenUseCase and yields an ObsaRenResponse.
            return ExternalRequestExecutorFactory
                    .provideExternalRequestExecutor(this.obsaRenExternalModule, provideSource());
        }

        private ObsaRenExternalViewModel provideViewModel() {
            // Called inside createPresenter and again by injectPresenter.
            return ExternalViewModelFactory.provideViewModel(this.obsaRenExternalModule
                    , obsaRenExternalFragment);
        }

        private ObsaRenExternalPresenter createPresenter() {
            // Argument order is view model, view, executor, the root's SharedPrefsUtility, then
            // the service.
            return new ObsaRenExternalPresenter(provideViewModel(),
                    provideView(),
                    provideUseCase(),
                    appComponent.provideDataStore(),
                    ServiceFactory.provideService(appComponent.appModule));
        }

        private ExternalCertificatePresenter provideExternalPresenter() {
            // The module exposes the concrete presenter as the ExternalCertificatePresenter the
            // fragment holds.
            return ExternalPresenterFactory
                    .provideExternalPresenter(this.obsaRenExternalModule, createPresenter());
        }

        private ExternalCertificateView provideView() {
            // View built from the captured fragment.
            return ExternalViewFactory
                    .provideView(obsaRenExternalModule, obsaRenExternalFragment);
        }

        /**
         * provideView runs inside createPresenter; the fragment's view model comes from
         * provideViewModel.
         */
        private ObsaRenExternalFragment injectPresenter(ObsaRenExternalFragment instance) {
            dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            // The presenter step builds the full network chain before the view model is set.
            ExternalCertificateInjector.injectPresenter(instance, provideExternalPresenter());
            ExternalCertificateInjector.injectViewModel(instance, provideViewModel());
            return instance;
        }

    }

    /**
     * Builder for CertificateFragment, reached through obsaRenBuilderProvider.
     */
    private static final class ObsaRenSubcomponentBuilder implements
            ObsaRenComponent.Builder {
        private final AppComponent appComponent;

        ObsaRenSubcomponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ObsaRenComponent create(CertificateFragment activity) {
            // A null fragment throws here.
            Preconditions.checkNotNull(activity);
            // Arguments go in this subcomponent's constructor order, module, fragment, then
            // RemoteDataModule, whereas the other graphs take the RemoteDataModule before the
            // screen.
            return new ObsaRenSubcomponent(appComponent, new ObsaRenModule(),
                    activity, new RemoteDataModule());
        }

    }

    /**
     * Graph for one CertificateFragment. The presenter gets a CertificateView, an
     * ObsaRenFilterState and the certificate executor, and the fragment's router field gets a
     * SharedPrefsUtility.
     */
    private static final class ObsaRenSubcomponent implements ObsaRenComponent {
        private final AppComponent appComponent;

        private final ObsaRenModule obsaRenModule;

        private final RemoteDataModule remoteDataModule;

        /**
         * Fragment captured at creation; read by the view and filter state factories.
         */
        private final CertificateFragment certificateFragment;

        ObsaRenSubcomponent(
                AppComponent appComponent,
                ObsaRenModule obsaRenModule,
                CertificateFragment certificateFragment,
                RemoteDataModule remoteDataModule
        ) {
            this.appComponent = appComponent;
            this.obsaRenModule = obsaRenModule;
            this.certificateFragment = certificateFragment;
            this.remoteDataModule = remoteDataModule;
        }

        @Override
        public void inject(CertificateFragment fragment) {
            injectPresenter(fragment);
        }

        private ObsaRenApi provideApi() {
            // A new Retrofit stack per call from the root.
            return ObsaRenApiFactory.provideApi(this.remoteDataModule, appComponent.provideRetrofit());
        }

        private ECertificateDataSource provideRepository() {
            // Here provideRepository returns the ECertificateDataSource, and provideDataSource
            // wraps it as the RemoteDataSource, the reverse of the method names in the other
            // graphs.
            return new ECertificateDataSource(provideApi(),
                    provideFileInfo(), provideFilterOptions(),
                    provideContentTypes(), provideLinkInfo());
        }

        private ResponseMapper<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>>
        provideContentTypes() {
            // A new ContentTypesMapper per call.
            return ContentTypesMapperFactory
                    .provideContentTypes(this.remoteDataModule, new ContentTypesMapper());
        }

        private ResponseMapper<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>>
        provideFilterOptions() {
            // A new FilterOptionsMapper per call.
            return FilterOptionsMapperFactory
                    .provideFilterOptions(this.remoteDataModule, new FilterOptionsMapper());
        }

        private ResponseMapper<Response<ObsaRenResponse>, ObsaRenResponse>
        provideFileInfo() {
            // File info mapper over Response<ObsaRenResponse>.
            return FileInfoMapperFactory
                    .provideFileInfo(this.remoteDataModule, new FileInfoMapper());
        }

        private ResponseMapper<Response<UploadObsaRenResponse>, UploadObsaRenResponse>
        provideLinkInfo() {
            // Link info mapper over Response<UploadObsaRenResponse>.
            return LinkInfoMapperFactory
                    .provideLinkInfo(this.remoteDataModule, new LinkInfoMapper());
        }

        private RemoteDataSource provideDataSource() {
            // Wraps the concrete source as the RemoteDataSource.
            return RemoteDataSourceFactory.provideDataSource(this.remoteDataModule, provideRepository());
        }

        private ObsaRenUseCase provideSource() {
            // Certificate use case over the RemoteDataSource.
            return new ObsaRenUseCase(provideDataSource());
        }

        private RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>
        provideUseCase() {
            // Executor that runs an ObsaRenRequest and yields an ObsaRenResponse.
            return ObsaRenRequestExecutorFactory
                    .provideCertificateFactory(this.obsaRenModule, provideSource());
        }

        private ObsaRenFilterState provideView() {
            // Returns the ObsaRenFilterState built from the captured fragment; it goes to the
            // presenter and, through a second call, to the fragment's params field.
            return ObsaRenFilterStateFactory
                    .provideFilterState(obsaRenModule, certificateFragment);
        }

        private SharedPrefsUtility provideDeviceInfo() {
            // Builds the same kind of object as the root's provideDataStore, reading the root's
            // private contextProvider directly, which a nested class may do.
            return new SharedPrefsUtility(appComponent.contextProvider.get());
        }

        private ObsaRenPresenter createPresenter() {
            // Argument order is certificate view, filter state, executor, then the service.
            return new ObsaRenPresenter(provideCertificateView(),
                    provideView(),
                    provideUseCase(),
                    ServiceFactory.provideService(appComponent.appModule));
        }

        private CertificatePresenter providePresenter() {
            // The module exposes the concrete presenter as the CertificatePresenter the fragment
            // holds.
            return CertificatePresenterFactory
                    .providePresenter(this.obsaRenModule, createPresenter());
        }

        private CertificateView provideCertificateView() {
            // CertificateView built from the captured fragment.
            return CertificateViewFactory
                    .provideView(this.obsaRenModule, certificateFragment);
        }

        private CertificateFragment injectPresenter(CertificateFragment instance) {
            // Sets the AndroidInjector, then the router, presenter and filter state; the filter
            // state is built twice, once here and once inside createPresenter.
            dagger.android.support.DaggerFragment_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingInjector());
            CertificateInjector.injectRouter(instance, provideDeviceInfo());
            CertificateInjector.injectView(instance, providePresenter());
            CertificateInjector.injectParams(instance, provideView());
            return instance;
        }

    }

    /**
     * Builder providers come first; they only capture appComponent and build nothing until get(),
     * so their relative order is free. The application, Context, SharedPrefsUtility and
     * PreferenceStore providers must follow in that order because each one wraps the one before
     * it.
     */
    private void initialize(final AppModule appModuleParam,
                            final SharedPrefsModule sharedPrefsModuleParam,
                            final ApiClientFactory apiModuleParam,
                            final InterceptorModule networkModuleParam,
                            final BaseApplication applicationParam) {
        // Each get() returns a new builder, and through it a new subcomponent per injected
        // fragment.
        this.obsaRenBuilderProvider =
                new Provider<ObsaRenComponent.Builder>() {
                    @Override
                    public ObsaRenComponent.Builder get() {
                        return new ObsaRenSubcomponentBuilder(appComponent);
                    }
                };
        this.obsaRenExternalBuilderProvider =
                new Provider<ObsaRenExternalComponent.Builder>() {
                    @Override
                    public ObsaRenExternalComponent.Builder get() {
                        return new ObsaRenExternalSubcomponentBuilder(appComponent);
                    }
                };
        this.obsaRenInternalBuilderProvider =
                new Provider<ObsaRenInternalComponent.Builder>() {
                    @Override
                    public ObsaRenInternalComponent.Builder get() {
                        return new ObsaRenInternalSubcomponentBuilder(appComponent);
                    }
                };
        this.addObsaRenUrlBuilderProvider =
                new Provider<AddECertificateUrlComponent.Builder>() {
                    @Override
                    public AddECertificateUrlComponent.Builder get() {
                        return new AddObsaRenUrlSubcomponentBuilder(appComponent);
                    }
                };
        this.addObsaRenUploadFileBuilderProvider =
                new Provider<AddObsaRenUploadFileComponent.Builder>() {
                    @Override
                    public AddObsaRenUploadFileComponent.Builder get() {
                        return new AddObsaRenUploadFileSubcomponentBuilder(appComponent);
                    }
                };
        this.certificateDetailBuilderProvider =
                new Provider<CertificateDetailComponent.Builder>() {
                    @Override
                    public CertificateDetailComponent.Builder get() {
                        return new CertificateDetailSubcomponentBuilder(appComponent);
                    }
                };
        this.exampleBuilderProvider =
                new Provider<ExampleComponent.Builder>() {
                    @Override
                    public ExampleComponent.Builder get() {
                        return new ExampleSubcomponentBuilder(appComponent);
                    }
                };
        // Must precede contextProvider, which reads it.
        this.applicationProvider = InstanceFactory.create(applicationParam);
        // DoubleCheck runs the Context factory at most once, with thread-safe memoization.
        this.contextProvider =
                DoubleCheck.provider(ApplicationContextFactory
                        .create(appModuleParam, this.applicationProvider));
        // Must precede retrofitProvider, whose factory reads this provider.
        this.dataProvider = SharedPrefsUtilityFactory
                .provideSharedPrefsUtility(this.contextProvider);
        // SingleCheck caches the first PreferenceStore without locking, so two threads making the
        // first call at once could each build one.
        this.retrofitProvider =
                SingleCheck.provider(PreferenceStoreFactory
                        .providePreferenceStore(sharedPrefsModuleParam, dataProvider));
    }

    @Override
    public void inject(BaseApplication application) {
        // Entry point for the application itself, separate from the per-screen subcomponents.
        injectApplication(application);
    }

    private BaseApplication injectApplication(BaseApplication instance) {
        // Only the application's AndroidInjector is set; screens later reach their subcomponents
        // through this dispatcher.
        DaggerApplication_MembersInjector
                .injectAndroidInjector(instance, dispatchingInjector());
        return instance;
    }

    private SharedPrefsUtility provideDataStore() {
        // A new SharedPrefsUtility on every call over the one shared Context; each graph's router
        // or data-store argument comes from here.
        return new SharedPrefsUtility(contextProvider.get());
    }

    private Retrofit provideRetrofit() {
        // Builds a complete new stack on every call, interceptor, OkHttp client, call factory,
        // then Retrofit, all sharing the single PreferenceStore.
        return RetrofitFactory
                .provideRetrofit(this.apiModule, contextProvider.get(), provideCallFactory(),
                        retrofitProvider.get());
    }

    private okhttp3.Call.Factory provideCallFactory() {
        // Wraps a newly built OkHttpClient; Retrofit is handed this call factory rather than the
        // client.
        return CallFactoryFactory
                .provideCallFactory(this.apiModule, contextProvider.get(),
                        provideOkHttpClient(), retrofitProvider.get());
    }

    private okhttp3.OkHttpClient provideOkHttpClient() {
        // The network module builds the client around a new AuthInterceptor.
        return OkHttpClientFactory
                .provideOkHttpClient(this.networkModule, provideInterceptor());
    }

    private AuthInterceptor provideInterceptor() {
        // The interceptor receives the memoized PreferenceStore, the same one that Retrofit and
        // the call factory get.
        return new AuthInterceptor(retrofitProvider.get());
    }

    private DispatchingAndroidInjector<Object> dispatchingInjector() {
        // A new dispatcher with a fresh class map is built on every call; the second, empty map
        // registers no factories by class name, so only the classes in injectorFactoryMap can be
        // injected.
        return DispatchingAndroidInjector_Factory
                .newInstance(injectorFactoryMap(), ImmutableMap.of());
    }

    // Each injectable Android class is mapped to the provider of its subcomponent builder.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactoryMap() {
        // The raw Provider casts let each typed builder provider sit in a map whose values are
        // providers of AndroidInjector.Factory. The size passed to builderWithExpectedSize is only
        // a hint, and putting the same class twice would make build() throw
        // IllegalArgumentException.
        return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(
                7)
                .put(CertificateFragment.class,
                        (Provider) obsaRenBuilderProvider)
                .put(ObsaRenExternalFragment.class,
                        (Provider) obsaRenExternalBuilderProvider)
                .put(EcerCertificateFragment.class,
                        (Provider) obsaRenInternalBuilderProvider)
                .put(AddObsaRenUrlActivity.class,
                        (Provider) addObsaRenUrlBuilderProvider)
                .put(AddObsaRenUploadFileActivity.class,
                        (Provider) addObsaRenUploadFileBuilderProvider)
                .put(CertificateDetailFragment.class,
                        (Provider) certificateDetailBuilderProvider)
                .put(ExampleActivity.class,
                        (Provider) exampleBuilderProvider)
                .build();
    }

    private AppComponent(AppModule appModuleParam,
                         SharedPrefsModule sharedPrefsModuleParam, ApiClientFactory apiModuleParam,
                         InterceptorModule networkModuleParam, BaseApplication applicationParam) {
        // Module fields are assigned before initialize; the provide methods that initialize
        // schedules read them later.
        this.apiModule = apiModuleParam;

        this.networkModule = networkModuleParam;

        // SharedPrefsModule gets no field, because only the PreferenceStore factory built in
        // initialize uses it.
        this.appModule = appModuleParam;
        // Runs last, once the module fields are set.
        initialize(appModuleParam, sharedPrefsModuleParam, apiModuleParam, networkModuleParam,
                applicationParam);

    }

    public static BaseApplicationComponent.Builder builder() {
        // Each call returns a new builder, and each create on it returns an independent root
        // graph.
        return new AppComponentBuilder();
    }
}
