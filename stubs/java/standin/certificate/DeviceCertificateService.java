/*
 * Stand-in for the element plug-in's certificate service. It is available once the site is connected or
 * a snapshot is open, and no longer after a disconnect. A CMP request from the host's certificate
 * management form is kept by the stand-in device across restarts (cmp.server, cmp.port, cmp.reference,
 * cmp.psk), from where the device would enrol its new certificate; the listeners then get a StatusEvent
 * SENT, or FAILED when the service is not available or the device cannot take it.
 */
package standin.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.certificate.DefaultCertificateService;
import com.nokia.em.poseidon.services.certificate.event.CmpRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.EventObject;

import standin.device.Device;

public class DeviceCertificateService extends DefaultCertificateService implements PStateListener {

    @Override
    public void start() {
        super.start();
        stateManager().addStateListener(this);
    }

    @Override
    public void stop() {
        stateManager().removeStateListener(this);
        super.stop();
    }

    public void stateChanged(PStateEvent event) {
        PState state = event.getDesiredState();
        if (state == null || state.getStatus() != PState.Status.CURRENT) {
            return;
        }
        if (state instanceof ConnectState || state instanceof SnapshotState) {
            setStatus(StatusEvent.STATUS.AVAILABLE);
        } else if (state instanceof DisconnectState) {
            setStatus(StatusEvent.STATUS.NOT_AVAILABLE);
        }
    }

    public void block(PBlockEvent event) {
    }

    @Override
    protected void handleEvent(EventObject event) {
        if (!(event instanceof CmpRequestEvent)) {
            super.handleEvent(event);
            return;
        }
        CmpRequestEvent request = (CmpRequestEvent) event;
        if (getStatus() != StatusEvent.STATUS.AVAILABLE || stateManager().getCurrentState() instanceof SnapshotState) {
            fireEvent(new StatusEvent(this, StatusEvent.STATUS.FAILED));
            return;
        }
        Device device = Device.current();
        device.keep("cmp.server", request.getServer());
        device.keep("cmp.port", request.getPort());
        device.keep("cmp.reference", request.getReferenceNumber());
        device.keep("cmp.psk", new String(request.getPreSharedKey()));
        myLogger.info("CMP request for a new certificate sent to the device: " + request.getServer() + ":"
                + request.getPort());
        fireEvent(new StatusEvent(this, StatusEvent.STATUS.SENT));
    }

    private static PStateManager stateManager() {
        return PoseidonRuntime.getRuntime().getService(PStateManager.class);
    }
}
