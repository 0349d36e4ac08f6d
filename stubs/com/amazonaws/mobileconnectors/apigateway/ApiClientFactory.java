/*
 * Stand-in for the AWS API Gateway client factory (com.amazonaws.mobileconnectors.apigateway),
 * which no registry serves here. A small working replacement: the client that build() returns
 * sends each call over HTTP as its @Service, @Operation and @Parameter annotations say, with the
 * one unannotated argument as the JSON body, and reads the JSON answer into the return type.
 */
package com.amazonaws.mobileconnectors.apigateway;

import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds clients of annotated API interfaces.
 */
public class ApiClientFactory {

    private ClientConfiguration configuration = new ClientConfiguration();
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();

    public ApiClientFactory clientConfiguration(ClientConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(final Class<T> api) {
        // The endpoint comes only from @Service; the AWS SDK's factory also lets endpoint() on the
        // factory override it.
        final String endpoint = api.getAnnotation(Service.class).endpoint();
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> call(endpoint, method, args));
    }

    private Object call(String endpoint, Method method, Object[] args) throws IOException {
        Operation operation = method.getAnnotation(Operation.class);
        String path = operation.path();
        Request.Builder request = new Request.Builder();
        Object body = null;
        Map<String, String> query = new LinkedHashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Parameter parameter = annotations[i].length > 0 ? (Parameter) annotations[i][0] : null;
            String value = args[i] == null ? null : String.valueOf(args[i]);
            if (parameter == null) {
                body = args[i];
            } else if ("path".equals(parameter.location())) {
                path = path.replace("{" + parameter.name() + "}", value);
            } else if ("header".equals(parameter.location()) && value != null) {
                request.header(parameter.name(), value);
            } else if ("query".equals(parameter.location()) && value != null) {
                query.put(parameter.name(), value);
            }
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(endpoint + path).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpUrl url = urlBuilder.build();
        RequestBody content = body == null ? null
                : RequestBody.create(MediaType.get("application/json"), gson.toJson(body));
        if (configuration.isCurlLogging()) {
            Log.d("ApiClientFactory", "curl -X " + operation.method() + " '" + url + "'");
        }
        try (Response response = http.newCall(request.url(url).method(operation.method(), content).build()).execute()) {
            // A status outside 200 to 299 ends in an IOException here, whereas clients from the
            // AWS SDK throw its ApiClientException; this stub also signs no request.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return gson.fromJson(response.body().charStream(), method.getGenericReturnType());
        }
    }
}
