// Stand-in for the host platform's base of bank services: doBiz is one round trip to the bank.
package kd.ebg.aqap.business.atomic;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractBizImpl<Q, R> {
    public abstract String pack(Q request);

    public abstract R parse(Q request, String bankReturnData);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public abstract void configFactory(ConnectionFactory factory);

    public R doBiz(Q request) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.send(pack(request)));
    }
}
