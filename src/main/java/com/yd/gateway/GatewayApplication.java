/*
 * Boots the gateway as a Spring Boot application with datasource auto-configuration excluded and
 * Feign clients scanned under the gateway packages, taking the application name from a shared
 * constant.
 */
package com.yd.gateway;

import com.yd.common.constant.ServerNameConstants;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * @Class GatewayApplication
 * @Description 网关启动类
 */
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class})
@EnableFeignClients({"com.yd.gateway.**"})
public class GatewayApplication {

    public static void main(String[] args) {
        // Both properties are set on the builder before build, so they are in place when run loads
        // configuration.
        new SpringApplicationBuilder(GatewayApplication.class)
                .properties("spring.config.name:bootstrap", "config/bootstrap.yml")
                .properties("spring.application.name=" + ServerNameConstants.ydGateway)
                .build().run(args);

        // Printed only after run returns with a started context; a startup failure throws first
        // and skips it.
        System.out.println("(♥◠‿◠)ﾉﾞ  yd-gateway网关启动成功   ლ(´ڡ`ლ)ﾞ ");
    }
}
