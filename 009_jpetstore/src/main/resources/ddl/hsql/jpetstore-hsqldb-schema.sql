-- The JPetStore tables on HSQLDB 1.8, named as eva maps the classes of com.ibatis.jpetstore.domain:
-- the table of @Entity(name) or @TableNaming(table), a column per property named by its path,
-- or by @ColumnNaming / @Column(name) where given. An entity reference is stored as its key.
-- The tables are dropped first, so the script can run again in the same process.

drop table signon if exists;
drop table account if exists;
drop table profile if exists;
drop table bannerdata if exists;
drop table lineitem if exists;
drop table orderstatus if exists;
drop table orders if exists;
drop table inventory if exists;
drop table item if exists;
drop table product if exists;
drop table category if exists;
drop table sequence if exists;

create table category (
    categoryId varchar(10) not null,
    name varchar(80),
    description varchar(255),
    primary key (categoryId)
);

create table product (
    productId varchar(10) not null,
    category varchar(10) not null,
    name varchar(80),
    description varchar(255),
    primary key (productId)
);

create table item (
    itemId varchar(10) not null,
    productid varchar(10) not null,
    primary key (itemId)
);

create table inventory (
    itemid varchar(10) not null,
    quantity integer not null,
    primary key (itemid)
);

create table bannerdata (
    favcategory varchar(80) not null,
    bannername varchar(255),
    primary key (favcategory)
);

create table profile (
    userid varchar(80) not null,
    langpref varchar(80),
    favcategory varchar(80),
    mylistopt boolean,
    banneropt boolean,
    primary key (userid)
);

create table account (
    userid varchar(80) not null,
    primary key (userid)
);

create table signon (
    username varchar(80) not null,
    password varchar(25) not null,
    primary key (username)
);

create table orders (
    orderId integer not null,
    userid varchar(80) not null,
    primary key (orderId)
);

create table orderstatus (
    orderid integer not null,
    timestamp date,
    status varchar(2),
    primary key (orderid)
);

create table lineitem (
    orderid integer not null,
    lineNumber integer not null,
    itemid varchar(10) not null,
    quantity integer not null,
    primary key (orderid, lineNumber)
);

create table sequence (
    name varchar(30) not null,
    nextId integer not null,
    primary key (name)
);
