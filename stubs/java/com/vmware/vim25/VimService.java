// Stand-in for the VC server's web-service API (JAX-WS service of urn:vim25): builds the port from a WSDL derived from VimPortType.
package com.vmware.vim25;

import com.oracle.webservices.api.databinding.DatabindingFactory;
import com.oracle.webservices.api.databinding.WSDLResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.namespace.QName;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Holder;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

/**
 * The runtime needs a WSDL before any server is up: it is generated from the VimPortType
 * annotations (schema inlined) into a scratch file and read once. The port's address is set later
 * by the caller through BindingProvider.ENDPOINT_ADDRESS_PROPERTY.
 */
public class VimService {

    public static final String NS = "urn:vim25";
    private static final QName SERVICE = new QName(NS, "VimService");
    private static final QName PORT = new QName(NS, "VimPort");

    private final Service service;

    public VimService() {
        try {
            Path wsdl = Files.createTempFile("vim25", ".wsdl");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DatabindingFactory.newInstance().createBuilder(VimPortType.class, null).targetNamespace(NS)
                    .serviceName(SERVICE).portName(PORT).createWSDLGenerator().inlineSchema(true)
                    .generate(new WSDLResolver() {
                        @Override
                        public Result getWSDL(String name) {
                            StreamResult result = new StreamResult(buffer);
                            result.setSystemId(wsdl.toUri().toString());
                            return result;
                        }

                        @Override
                        public Result getAbstractWSDL(Holder<String> name) {
                            return null;
                        }

                        @Override
                        public Result getSchemaOutput(String namespace, Holder<String> name) {
                            return null;
                        }
                    });
            try {
                Files.write(wsdl, buffer.toByteArray());
                service = Service.create(wsdl.toUri().toURL(), SERVICE);
            } finally {
                Files.delete(wsdl);
            }
        } catch (IOException e) {
            throw new WebServiceException("Cannot derive the vim25 WSDL", e);
        }
    }

    public VimPortType getVimPort() {
        return service.getPort(PORT, VimPortType.class);
    }
}
