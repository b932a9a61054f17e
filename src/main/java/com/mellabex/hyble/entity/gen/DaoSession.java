/*
 * Builds the greenDAO session for the BleDevice entity: the constructor copies the shared DAO
 * config, gives it an identity scope of the requested type, creates the DAO and registers it under
 * the entity class, and clear empties that scope.
 */
package com.mellabex.hyble.entity.gen;

import com.mellabex.hyble.entity.BleDevice;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bleDeviceDaoConfig;

    private final BleDeviceDao bleDeviceDao;



    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope stays apart from any other session built from
        // the same config map.
        bleDeviceDaoConfig = daoConfigMap.get(BleDeviceDao.class).clone();
        bleDeviceDaoConfig.initIdentityScope(type);

        bleDeviceDao = new BleDeviceDao(bleDeviceDaoConfig, this);

        registerDao(BleDevice.class, bleDeviceDao);
    }
    
    public void clear() {
        bleDeviceDaoConfig.clearIdentityScope();
    }

    public BleDeviceDao getBleDeviceDao() {
        return bleDeviceDao;
    }

}
