/*
 * Authenticates reactive requests by taking the bearer token from the request and verifying it as
 * a JWT signed with HMAC-SHA256 under the configured jwt.secret.
 */
package com.yd.gateway.filter;

import java.nio.charset.StandardCharsets;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.oauth2.jwt.NimbusReactiveJwtDecoder;
import org.springframework.security.oauth2.server.resource.authentication.JwtReactiveAuthenticationManager;
import org.springframework.security.oauth2.server.resource.web.server.authentication.ServerBearerTokenAuthenticationConverter;
import org.springframework.security.web.server.authentication.AuthenticationWebFilter;
import org.springframework.stereotype.Component;

/**
 * 认证过滤器
 * 校验 Authorization: Bearer 头中以 jwt.secret 签名（HS256）的令牌
 */
@Component
public class AuthenticationFilter extends AuthenticationWebFilter {

    public AuthenticationFilter(@Value("${jwt.secret}") String secret) {
        // The key is the secret's UTF-8 bytes, so whoever issues tokens must sign with exactly
        // these bytes; a token whose signature, format or expiry fails decoding fails
        // authentication.
        super(new JwtReactiveAuthenticationManager(NimbusReactiveJwtDecoder.withSecretKey(
                new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256")).build()));
        // Reads credentials from the Authorization Bearer header; a request without that header
        // yields no authentication here and continues down the chain unauthenticated.
        setServerAuthenticationConverter(new ServerBearerTokenAuthenticationConverter());
    }
}
