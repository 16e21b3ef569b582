-- Tables and columns that the code's SQL uses (MySQL / MariaDB).

-- users (SignonData, AuthorizeData, ChangePasswordData, UserInfoData)
create table if not exists tus (
  userid varchar(60) not null primary key,
  userpassword varchar(100),
  userename varchar(100),
  useresurname varchar(100),
  usertname varchar(100),
  usertsurname varchar(100),
  userbranch varchar(20),
  email varchar(100),
  authlevel varchar(10),
  adminflag varchar(1),
  activeflag varchar(1),
  lockflag varchar(1)
);

-- groups of a user (SignonData, PermitItemLoader)
create table if not exists tusg (
  userid varchar(60) not null,
  groupid varchar(50) not null,
  primary key (userid, groupid)
);

-- rights of a group on a program (PermitItemLoader, PermitItem)
create table if not exists tgp (
  groupid varchar(50) not null,
  progid varchar(50) not null,
  insertflag varchar(5),
  updateflag varchar(5),
  deleteflag varchar(5),
  retrieveflag varchar(5),
  primary key (groupid, progid)
);

-- products (SignonData, MenuInitialLoader)
create table if not exists tpr (
  product varchar(50) not null primary key,
  url varchar(200),
  capital varchar(1)
);

-- products of a user (SignonData)
create table if not exists tusp (
  userid varchar(60) not null,
  product varchar(50) not null,
  primary key (userid, product)
);

-- programs of a product (MenuInitialLoader)
create table if not exists tprg (
  progid varchar(50) not null primary key,
  product varchar(50)
);

-- authority levels (AuthorityData)
create table if not exists taf (
  dealer varchar(50),
  fldname varchar(50),
  authlevel varchar(1)
);

-- a group's XML text (GroupData)
create table if not exists tgr (
  groupid varchar(50) not null primary key,
  xmltext text
);

-- program list (KnSQL.main)
create table if not exists k_proglist (
  product varchar(50) not null,
  progid varchar(50) not null,
  system varchar(10),
  progtype varchar(10),
  progname varchar(100),
  progdesc varchar(200),
  standard varchar(10),
  primary key (product, progid)
);
