/*
 * Checks that a user session is active before each request reaches the plugin's web layer. init
 * takes the UserSessionService bean from the Spring root web application context held on the
 * servlet context. doFilter then asks that service for the current session on every request,
 * answering 401 Unauthorized when there is none and otherwise passing the request down the filter
 * chain.
 */
package com.vmware.vropspluginui.mvc;

import com.vmware.vise.usersession.UserSessionService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 *	The VropsPluginSessionFilter is used to verify the user session is still active before proceeding.
 */
public class VropsPluginSessionFilter implements Filter {
	private static final Log LOG = LogFactory.getLog(VropsPluginSessionFilter.class);

	public UserSessionService sessionService;

	public void init(FilterConfig filterConfig) {
			// This reads the root context attribute directly, so the Spring root context must
			// already be registered on the servlet context when the container calls init.
			LOG.warn("init : " + filterConfig.getServletContext().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE).getClass().getName());
			WebApplicationContext webApplicationContext = WebApplicationContextUtils
							.getWebApplicationContext(filterConfig.getServletContext());
			// The bean is resolved once here and reused by every later doFilter call.
			sessionService = webApplicationContext.getBean(UserSessionService.class);
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
					throws IOException, ServletException {
			LOG.warn("doFilter() - " + "sessionService : " + sessionService
								+ " sessionService.getUserSession() : " + sessionService.getUserSession());
			if ((sessionService != null) && (sessionService.getUserSession() == null)) {
					HttpServletRequest httpRequest = (HttpServletRequest) request;
					HttpServletResponse httpResponse = (HttpServletResponse) response;
					LOG.warn(String.format("Null session detected for a %s request to %s",
										httpRequest.getMethod(), httpRequest.getRequestURL()));
					// Only the status is set and the chain is not called, so the target handler
					// never runs.
					httpResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			} else {
					filterChain.doFilter(request, response);
			}
	}

	public void destroy() {
	}
}
