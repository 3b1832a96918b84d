/*
 * Builds the reactive security filter chain: login, token refresh and health endpoints are open,
 * and every other exchange must be authenticated. The injected AuthenticationFilter sits at the
 * chain's AUTHENTICATION position, and no security context is kept between requests, so each
 * request authenticates on its own.
 */
package com.yd.gateway.config;

import com.yd.gateway.filter.AuthenticationFilter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.SecurityWebFiltersOrder;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;
import org.springframework.security.web.server.context.NoOpServerSecurityContextRepository;

/**
 * 网关安全配置
 * 除登录、刷新令牌和健康检查外，其余请求均需认证
 */
@Configuration
@EnableWebFluxSecurity
public class GatewaySecurityConfig {

    /**
     * Supplied through the constructor and placed into the chain by securityWebFilterChain.
     */
    private final AuthenticationFilter authenticationFilter;

    public GatewaySecurityConfig(AuthenticationFilter authenticationFilter) {
        this.authenticationFilter = authenticationFilter;
    }

    @Bean
    @Order(-1)
    public SecurityWebFilterChain securityWebFilterChain(ServerHttpSecurity http) {
        // Matchers are checked in order, so the permitAll paths must come before anyExchange,
        // which has to be last; CSRF is disabled and the no-op repository stores no session state.
        return http
                .csrf().disable()
                .securityContextRepository(NoOpServerSecurityContextRepository.getInstance())
                .authorizeExchange()
                .pathMatchers("/auth/login", "/auth/refresh-token").permitAll()
                .pathMatchers("/actuator/health/**").permitAll()
                .anyExchange().authenticated()
                .and()
                .addFilterAt(authenticationFilter, SecurityWebFiltersOrder.AUTHENTICATION)
                .build();
    }
}
